/*
 * Shows skill results as a four-column table in a scroll pane, laid out as two side-by-side
 * name/value pairs. The constructor builds the table from an empty static array. It then calls
 * updateSkillTable, which swaps in a new model for each result and reapplies fixed column widths.
 */
package ui.sim;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ResultSkillPanel extends JScrollPane {

	private static final long serialVersionUID = 1L;
	public JTable  skillResultTable;
	public JPanel  skillResultTablePanel;
	
	private static String[] skillTableName = {"技能系统","值","技能系统","值"};
	/**
	 * Widths add up to 245 pixels, and each width is also the column's maximum, so the user cannot
	 * widen a column.
	 */
	private static int[] skillTableSize = {95,28,95,27};
	
	public ResultSkillPanel() {
	
		TableModel tm = new DefaultTableModel(skillTableData,skillTableName)
    	{
    		private static final long serialVersionUID = 1L;

    		@Override
			public Class<?> getColumnClass(int column) 
    		{
		        return column==0? java.lang.Integer.class : java.lang.String.class;
		    }
    	};
		skillResultTable = new JTable(tm);
		updateSkillTable(skillTableData);
		setViewportView(skillResultTable);
	}

	private static String[][] skillTableData = new String[0][0];
	
	/**
	 * Each call replaces the whole model, and setModel rebuilds the column model, so widths must
	 * be set again afterwards. The loop expects four columns, which both static arrays provide.
	 */
	public synchronized void updateSkillTable(Object[][] tableData)
	{
		TableModel tm = new DefaultTableModel(tableData,skillTableName)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column)
			{
				// Columns 1 and 3 report Integer so JTable uses its number renderer for the
				// values.
				return (column==1||column==3) ? java.lang.Integer.class : java.lang.String.class;
			}
		};
		skillResultTable.setModel(tm);
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)skillResultTable.getColumnModel();
		
		for(int i=0;i<skillTableSize.length;i++){
			columnModel.getColumn(i).setPreferredWidth(skillTableSize[i]);
			columnModel.getColumn(i).setMaxWidth(skillTableSize[i]);
		}
	}
}
