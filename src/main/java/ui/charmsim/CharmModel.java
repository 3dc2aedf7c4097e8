/*
 * A table model that shows each `MHResult` in an `MHResults` list as one row. Each row holds its
 * charm's slot count, up to two skill systems with their values, and an odds string. Column names
 * and types come from `columnArray`. `setData` replaces the list and `addData` appends to it.
 * Callers must fire table change events themselves afterwards.
 */
package ui.charmsim;

import javax.swing.table.AbstractTableModel;

import rendavex.MHResult;
import rendavex.MHResults;

import parser.Charm;
import parser.MHMaster;

public class CharmModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private MHResults results = new MHResults();
	
	/**
	 * The six entries line up by index with the cases in `getValueAt`; adding a column needs a
	 * matching case there.
	 */
	public static final ColumnContext[] columnArray = new ColumnContext[] {
		new ColumnContext("孔", Integer.class),
		new ColumnContext("技能系统", String.class),
		new ColumnContext("值", Integer.class),
		new ColumnContext("技能系统", String.class),
		new ColumnContext("值", Integer.class),
		new ColumnContext("获得概率／乱数表", String.class)
	};

	// 型の取得
	@Override
	public Class<?> getColumnClass(int modelIndex) {
		return columnArray[modelIndex].columnClass;
	}

	// 列名取得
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
		return results.size();
	}

	// 表のx,y番を返す
	@Override
	public Object getValueAt(int row, int col) {
		MHResult r = results.get(row);
		Charm c = r.getCharm();
		switch (col) {
		case 0:
			return c.slot;
		case 1:
			// A charm with fewer skill entries gives empty cells: with one entry in `keis`,
			// columns 3 and 4 return null.
			if (c.keis.length < 1) return null;
			// Each `keis` entry holds a skill-system id at [0], looked up in `KEI_NAME` for
			// display, and its value at [1]. The leading space pads the name in its cell.
			return " " + MHMaster.KEI_NAME.get(c.keis[0][0]);
		case 2:
			if (c.keis.length < 1) return null;
			return c.keis[0][1];
		case 3:
			if (c.keis.length < 2) return null;
			return " " + MHMaster.KEI_NAME.get(c.keis[1][0]);
		case 4:
			if (c.keis.length < 2) return null;
			return c.keis[1][1];
		case 5:
			return c.getOddsString();
		}
		// Any column index past 5 yields an empty cell.
		return null;
	}
	
	public MHResult getValue(int row) {
		return results.get(row);
	}

	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;
		public ColumnContext(String name, Class<?> c) {
			this.columnName = name;
			this.columnClass = c;
		}
	}
	
	public void setData(MHResults results) {
		// The given object itself is kept, not a copy.
		this.results = results;
	}

	public void addData(MHResults results) {
		this.results.add(results);
	}
	
	public MHResults getResults() {
		return this.results;
	}
}
