/*
 * Swing table model that lists charms one per row: a checkbox named after the charm, its slot
 * count, skill-system name and value pair columns, and an odds string. setData must run before
 * rows are read. It stores the charm block and builds every row's cells up front. getValueAt reads
 * those built cells, while getRowCount and getValue read the block itself. getItemSet collects the
 * save strings of the shown charms.
 */
package ui.charm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import rendavex.SearchParam;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;

public class CharmModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty and is replaced by setData; row indexes from the table go straight into it, so
	 * it must stay in the same order as data.
	 */
	private CharmBlock results = new CharmBlock();

	/**
	 * One Object[] per charm, in results order; null until setData runs.
	 */
	private Object[][] data = null;

	// 表示カラム情報一覧
	public static final ColumnContext[] columnArray = {
		new ColumnContext("护石", JCheckBox.class),
		new ColumnContext("孔", Integer.class),
		new ColumnContext("技能系统", String.class),
		new ColumnContext("值", Integer.class),
		new ColumnContext("技能系统", String.class),
		new ColumnContext("值", Integer.class),
		new ColumnContext("技能系统", String.class),
		new ColumnContext("值", Integer.class),
		new ColumnContext("获得概率／乱数表", String.class),
	};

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
		return results.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public Charm getValue(int row) {
		return results.get(row);
	}

	/**
	 * 結果リストをSearchParamに基づいたカラム構成に変換する。
	 * 
	 * @param results 表示する護石一覧
	 * @param param 検索条件
	 */
	public void setData(CharmBlock results, SearchParam param) {
		this.results = results;

		// Index 6 picks the exclusion set this table's checkboxes read; a charm whose save string
		// is in it starts unchecked, all others start checked.
		var outSet = param.sibori.getOutSets()[6];

		List<Object[]> tableDataList = new ArrayList<>();
		for (var cm : results) {
			var o = new Object[columnArray.length];
			var c = new JCheckBox(cm.name);
			c.setSelected(!outSet.contains(cm.getSaveString()));
			int idx = 0;
			o[idx++] = c;
			o[idx++] = cm.slot;
			// When true, only the pairs returned for the selected systems fill the pair columns,
			// and any pair cells left over stay null.
			if (param.siboParam.isSelectKei()) {
				// 選択系統のみ表示する場合
				int[][] keis = cm.getSiboKeis(param.siboParam.kei);
				for (int j = 0; j < keis.length; j++) {
					var ks = keis[j];
					o[idx++] = " " + MHMaster.KEI_NAME.get(ks[0]);
					o[idx++] = ks[1];
				}
			} else {
				// 全系統を表示する場合
				int[][] keis = cm.keis;
				for (int j = 0; j < keis.length; j++) {
					var ks = keis[j];
					o[idx++] = " " + MHMaster.KEI_NAME.get(ks[0]);
					o[idx++] = ks[1];
				}
			}
			// Odds always land in the last column, however many pair cells were filled before it.
			o[columnArray.length - 1] = cm.getOddsString();
			tableDataList.add(o);
		}
		data = tableDataList.toArray(new Object[0][0]);
	}

	/**
	 * TreeSet sorts the strings and drops duplicates, so charms sharing a save string give one
	 * entry.
	 */
	public Set<String> getItemSet() {
		Set<String> result = new TreeSet<>();
		for (var cm : results) {
			result.add(cm.getSaveString());
		}
		return result;
	}

	/**
	 * Pairs a header label with the cell class that getColumnClass reports for that column.
	 */
	private static class ColumnContext {
		public final String columnName;
		public final Class<?> columnClass;

		public ColumnContext(String columnName, Class<?> columnClass) {
			this.columnName = columnName;
			this.columnClass = columnClass;
		}
	}

}
