/*
 * Serves result rows to a JTable with five fixed columns described by columnArray. The row count
 * comes from the results object, while cell values come from an array cached from its
 * getTableData, so both must be refreshed together. setData and addData do that refresh, but they
 * fire no table events and leave that to the caller.
 */
package ui.sim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHDecoResults;

public class ResultTamaModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private MHDecoResults results = null;
	private Object[][] data = null;
	
	public static final ColumnContext[] columnArray = {
		new ColumnContext("+", Integer.class),
		new ColumnContext("-", Integer.class),
		new ColumnContext("其它技能", String.class),
		new ColumnContext("空", Integer.class),
		new ColumnContext("装饰品", String.class)};
	
	@Override
	public Class<?> getColumnClass(int modelIndex) {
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
		// Before setData runs there are no results, so the table shows zero rows.
		if(results == null){
			return 0;
		}
		return results.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}
	
	private static class ColumnContext{
		
		public final String columnName;
		public final Class<?> columnClass;
		
		public ColumnContext(String columnName, Class<?> columnClass){
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}
	
	public void setData(MHDecoResults results){
		this.results = results;
		data = results.getTableData();
	}
	
	/**
	 * Appends onto the results set by setData, which must have run first, then rebuilds the cached
	 * cells.
	 */
	public void addData(MHDecoResults ress){
		results.add(ress);
		data = results.getTableData();
	}
}
