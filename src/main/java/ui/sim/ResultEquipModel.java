/*
 * Serves search results to a JTable as sixteen fixed columns, whose names and value classes come
 * from columnArray. Each row is taken from the array that MHResults.getTableData builds. setData
 * replaces the results and addData merges more into them; both rebuild that array.
 */
package ui.sim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHResults;

public class ResultEquipModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  
  private MHResults results = new MHResults();
  /**
   * Starts with zero rows; columnArray is static, so it is already set when this field is
   * initialized.
   */
  private Object[][] data = new Object[0][columnArray.length];

  // 列の定義
  public static final ColumnContext[] columnArray = {
    new ColumnContext("防", Integer.class),
    new ColumnContext("武", Integer.class),
    new ColumnContext("头", String.class), // 头
    new ColumnContext("身", String.class), // 身
    new ColumnContext("腕", String.class), // 腕
    new ColumnContext("腰", String.class), // 腰
    new ColumnContext("足", String.class), // 足
    new ColumnContext("护石", String.class), // 护石
    new ColumnContext("火", Integer.class), // 火耐性
    new ColumnContext("水", Integer.class), // 水耐性
    new ColumnContext("冰", Integer.class), // 冰耐性
    new ColumnContext("雷", Integer.class), // 雷耐性
    new ColumnContext("龙", Integer.class), // 龙耐性
    new ColumnContext("耐性计", Integer.class), // 耐性合计
    new ColumnContext("孔", Integer.class), // 孔洞数
    new ColumnContext("强化前", Integer.class) // 强化前防御力
  };

  @Override
  public Class<?> getColumnClass(int modelIndex) {
    // modelIndex must be 0 to 15, the index into columnArray.
    return columnArray[modelIndex].columnClass;
  }

  @Override
  public String getColumnName(int modelIndex) {
    return columnArray[modelIndex].columnName;
  }

  @Override
  public int getColumnCount() {
    return columnArray.length;
  }

  @Override
  public int getRowCount() {
    return data.length;
  }

  @Override
  public Object getValueAt(int row, int col) {
    // Indexes the cached array directly, so a row or column out of range throws.
    return data[row][col];
  }

  private static class ColumnContext {
    public final String columnName;
    public final Class<?> columnClass;

    public ColumnContext(String columnName, Class<?> columnClass) {
      this.columnName = columnName;
      this.columnClass = columnClass;
    }
  }
  
  
  public synchronized void setData(MHResults results) {
    this.results = results;
    // The row array is rebuilt from the new results rather than edited in place.
    data = this.results.getTableData();
  }
  public synchronized void addData(MHResults ress) {
    // Merges into the current results, then rebuilds every row, not only the added ones.
    results.add(ress);
    data = results.getTableData();
  }
  
  public synchronized void fix(){
    // Drops the results object but keeps data, so the rows already shown remain readable.
    results = null;
    System.gc();
  }
  
}
