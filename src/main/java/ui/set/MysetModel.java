/*
 * Table model for the saved-set list. It keeps the list of MHDecoResult and a cell array built
 * from it. Each add, move or delete edits the list and then rebuilds the whole array through
 * setData. Column names and classes come from the static columnArray. Cell edits stay in the array
 * until commitValue copies the name column back into that row's add info.
 */
package ui.set;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import rendavex.MHDecoResult;

/**
 * 装备列表的模型
 */
public class MysetModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Row i of data is built from entry i here after every setData, so list order is display
     * order.
     */
    private List<MHDecoResult> results = new ArrayList<>();
    /**
     * This is null until the first setData; while results is still empty, getRowCount returns 0
     * and no cell is read.
     */
    private Object[][] data = null;

    /**
     * カラム定義
     */
    public static final ColumnContext[] columnArray = {new ColumnContext("类", String.class),// タイプ
            new ColumnContext("性", String.class),// 性別

            new ColumnContext("防", Integer.class),// 防御力
            new ColumnContext("武", Integer.class),// 武器攻撃力

            new ColumnContext("套装名", String.class),// 套装名
            new ColumnContext("技能", String.class),// スキル

            new ColumnContext("火", Integer.class),// 火属性
            new ColumnContext("水", Integer.class),// 水属性
            new ColumnContext("冰", Integer.class),// 冰属性
            new ColumnContext("雷", Integer.class),// 雷属性
            new ColumnContext("龙", Integer.class),// 龙属性

            new ColumnContext("计", Integer.class),// 倍率計
            new ColumnContext("ｽﾛ", Integer.class),// ｽﾛｯﾄ
            new ColumnContext("强化前", Integer.class),// 鍛錬前

            // 防具名
            new ColumnContext("头", String.class),
            new ColumnContext("胴", String.class),
            new ColumnContext("腕", String.class),
            new ColumnContext("腰", String.class),
            new ColumnContext("足", String.class),

            new ColumnContext("护符", String.class),// 護符

            new ColumnContext("装饰品", String.class)// 装飾品
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int column) {
        return columnArray[column].columnClass;
    }

    // カラム名
    public String getColumnName(int column) {
        return columnArray[column].columnName;
    }

    // カラム数
    public int getColumnCount() {
        return columnArray.length;
    }

    // 行数
    public int getRowCount() {
        return results.size();
    }

    // 値を返す
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    /**
     * <pre>
     * カラムコンテキスト
     * columnName : カラム名
     * columnClass: カラムに格納されるクラス
     * </pre>
     */
    private static class ColumnContext {
        public final String columnName;
        public final Class<?> columnClass;

        public ColumnContext(String columnName, Class<?> columnClass) {
            this.columnName = columnName;
            this.columnClass = columnClass;
        }
    }

    /**
     * 从MHDecoResult列表内加载数据.
     */
    public void setData(List<MHDecoResult> results) {
        // Keeps the given list itself rather than a copy, so later add, up, down and del also
        // change the caller's list.
        this.results = results;

        List<Object[]> tableDataList = new ArrayList<>();
        for (MHDecoResult decoResult : results) {
            tableDataList.add(decoResult.getMHResult().getMysetTableData(decoResult));
        }
        // An empty list gives a zero-row array.
        this.data = tableDataList.toArray(new Object[0][0]);
    }

    /**
     * A new result goes to the top at index 0, and then every row is rebuilt.
     */
    public void add(MHDecoResult result) {
        results.add(0, result);
        this.setData(results);
    }

    /**
     * 上移
     */
    public void up(int target) {
        // 一番上の場合は何もせずに終了
        if (target == 0) {
            return;
        }

        // 目的のデータを削除して一つ上の位置に入れ直す
        results.add(target - 1, results.remove(target));
        this.setData(results);
    }

    /**
     * 下移
     */
    public void down(int target) {
        // 一番下の場合は何もせずに終了
        if (target >= results.size() - 1) {
            return;
        }

        // 目的のデータを削除して一つ下の位置に入れ直す
        results.add(target + 1, results.remove(target));
        this.setData(results);
    }

    /**
     * 删除
     */
    public void del(int target) {
        // 範囲外なら何もせずに終了
        if (target > results.size() - 1) {
            return;
        }

        // 目的のデータを削除する
        results.remove(target);
        this.setData(results);
    }

    /**
     * 获取对应位置的值
     */
    public MHDecoResult getData(int index) {
        return results.get(index);
    }

    /**
     * 返回所有数据.
     */
    public List<MHDecoResult> getAllData() {
        return results;
    }

    /**
     * 设置对应位置的值.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Changes only the cell array; the result object stays unchanged until commitValue.
        data[rowIndex][columnIndex] = value;
    }

    /**
     * 提交修改的值.
     *
     */
    public void commitValue(int rowIndex) {
        // Copies the edited name from column 4 into the row's add info; mysetAddInfo must be
        // non-null for that row.
        MHDecoResult res = results.get(rowIndex);
        res.getMHResult().mysetAddInfo.name = (String) data[rowIndex][4];
    }

}
