/*
 * Scroll pane holding a four-column skill table in which each row shows two skill systems, each
 * with its value. The constructor builds the table and then calls updateSkillTable. That method
 * replaces the model with one built from the given rows and sets the fixed column widths again.
 */
package ui.set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * 技能面板.
 */
public class MysetSkillPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public JTable skillResultTable;
    public JPanel skillResultTablePanel;
    private static String[] skillTableName = new String[]{"技能系统", "值", "技能系统", "值",};

    private static int[] skillTableSize = new int[]{95, 28, 95, 27};

    private static String[][] skillTableData = new String[][]{};

    /**
     * コンストラクタ
     */
    public MysetSkillPane() {
        // スキルテーブル
        TableModel tm = new DefaultTableModel(skillTableData, skillTableName) {

            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Integer.class : String.class;
            }
        };
        skillResultTable = new JTable(tm);

        updateSkillTable(skillTableData);

        // ビューに設定
        this.setViewportView(skillResultTable);
    }

    public void updateSkillTable(Object[][] tableData) {
        TableModel tm = new DefaultTableModel(tableData, skillTableName) {

            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column) {
                // Columns 1 and 3 report Integer, so the table uses its number renderer for them;
                // the rows passed in should hold Integer values there.
                return column == 1 || column == 3 ? Integer.class : String.class;
            }
        };

        skillResultTable.setModel(tm);

        // The widths are set again after each setModel because the table rebuilds its columns from
        // the new model. The maximum equals the preferred width, so the name columns never grow
        // past 95 pixels.
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) skillResultTable.getColumnModel();
        for (int i = 0; i < skillTableSize.length; i++) {
            columnModel.getColumn(i).setPreferredWidth(skillTableSize[i]);
            columnModel.getColumn(i).setMaxWidth(skillTableSize[i]);
        }
    }
}
