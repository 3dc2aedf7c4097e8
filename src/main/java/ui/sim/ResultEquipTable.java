/*
 * Shows search results as rows of a sortable table and, when a row is selected, runs a decoration
 * search on that result and passes it to the second results table. A right-click popup built by
 * the inner listener adds row filters, expands a placeholder equipment slot into concrete rows,
 * and writes exclude or fix choices into the global search parameters. Filters and expansions
 * share one undo history: filterFlags records each step in order, filter holds the active filters,
 * and bakFilter with bakResults keep the state an expansion replaced. updateTable and clear reset
 * that history; the undo item pops one step and the show-all item returns to the first saved
 * results.
 */
package ui.sim;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.AEquip;
import parser.AEquips;
import parser.MHMaster;

import util.AnyEquip;
import util.EquipMenuItem;
import util.MHGlobal;
import util.MHLayoutProperties;
import util.MHMyset;
import util.MHUtil;

/**
 * JTable for first table
 */
public class ResultEquipTable extends JTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Sorter installed on this table; its row filter is set either to the AND of the filter list
	 * or to null.
	 */
	public TableRowSorter<TableModel> resultSorter;

	/**
	 * Results backing the model rows; getSelectedResult indexes it by model row, so it must stay
	 * in step with what the model was given.
	 */
	public MHResults results = null;

	/**
	 * Results replaced by each expansion, oldest first; the show-all action restores element 0.
	 */
	public List<MHResults> bakResults = new ArrayList<MHResults>();
	/**
	 * Active row filters, combined with AND; each dispFix, dispOut or number action appends one.
	 */
	public List<RowFilter<Object, Object>> filter = new ArrayList<RowFilter<Object, Object>>();
	/**
	 * Filter lists saved by expansions, popped by the undo action together with bakResults.
	 */
	public List<List<RowFilter<Object, Object>>> bakFilter = new ArrayList<List<RowFilter<Object, Object>>>();
	/**
	 * Undo stack: true means the last step appended to filter, false means an expansion that
	 * pushed onto bakFilter and bakResults; when it is empty the undo item is left out of the
	 * popup.
	 */
	public List<Boolean> filterFlags = new ArrayList<Boolean>();

	/**
	 * While true, selection changes do not start a decoration search.
	 */
	public boolean isStopTama = false;

	/**
	 * Installs the sorter, the selection listener and the click listener, then applies the saved
	 * column order and widths from MHLayoutProperties.
	 */
	public ResultEquipTable(ResultEquipModel tm) {
		super(tm);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.tm = tm;

        this.resultSorter = new TableRowSorter<TableModel>(tm);
		this.setRowSorter(resultSorter);

		final ListSelectionModel selectionModel = this.getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {

				try {
					if (isStopTama) {
						return;
					}

					// Only the final event of a drag or extended selection runs the search.
					if (e.getValueIsAdjusting()) {
						return;
					}
					// 0行しかないのはしゃーないな
					if (ResultEquipTable.this.getRowCount() <= 0) {
						// With no rows the second table is still refreshed, with an empty result
						// built from default parameters, so it stops showing decorations of a row
						// that is gone.
						MHDecoResults mhdr = new MHDecoResults(new MHResult(new SearchParam()));
						SimViews.resultTamaPanel.table.updateTable(mhdr);
						return;
					}
					if (ResultEquipTable.this.getSelectedRow() < 0) {// 選択していないとき
						return;
					}

					long start = System.currentTimeMillis();

					// The decoration search runs synchronously inside the listener, passing
					// through whether the current results came from a decoration search.
					MHResult mhr = getSelectedResult();
					MHDecoSimurator mhdSim = new MHDecoSimurator(mhr, results.isDecoSearch());
					mhdSim.exec();

					MHDecoResults mhdr = mhdSim.getResults();
					// When nothing is found, the equipment result alone is wrapped as one
					// decoration result so the second table still shows one row.
					if (mhdr.size() == 0) {
						mhdr = new MHDecoResults(mhr);
						mhdr.add(new MHDecoResult(mhr));
					}

					SimViews.resultTamaPanel.table.updateTable(mhdr);
					SimViews.resultTamaPanel.table.changeSelection(0, 0, false, false);

					long end = System.currentTimeMillis();
					// The elapsed time also covers updating the second table; the limit notice is
					// added before the timing and count messages.
					if (mhdSim.isDame()) {
						SimViews.opeCenterPanel.addMessage("搜索件数已达到上限。");
					}
					SimViews.opeCenterPanel.addMessage("搜索装饰品" + (end - start) + "毫秒");
					SimViews.opeCenterPanel.addMessage("结果" + SimViews.resultTamaPanel.table.results.size() + "件");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		//header and right-click
		TableClick tc = new TableClick();
		// Registered on the header too; the popup is built from the currently selected cell, not
		// from the point clicked.
		this.addMouseListener(tc);
		this.getTableHeader().addMouseListener(tc);

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this.getColumnModel();

		MHLayoutProperties layout = MHLayoutProperties.getInstance();
		int columnCount = columnModel.getColumnCount();
		// next←物、元←先
		int[] columnIndexes = new int[columnCount];
		// columnIndexes tracks which model column sits at each view position while columns are
		// moved.
		for (int i = 0; i < columnCount; i++) {
			columnIndexes[i] = i;
		}
		// table_order[i] is the model column wanted at view position i; it is read for every
		// column, so it needs at least columnCount entries.
		int[] table_order = layout.getResult_order();
		// Each pass shifts entries i..j right by one and puts targetIndex at i, mirroring what
		// moveColumn(j, i) does to the view. With order {2,0,1}: at i=0 the walk finds 2 at j=2,
		// columnIndexes becomes {2,0,1} and moveColumn(2,0) runs; the later passes find their
		// target at j=i and move nothing.
		for (int i = 0; i < columnCount; i++) {
			int targetIndex = table_order[i];
			int taihi = targetIndex;
			for (int j = i; j < columnCount; j++) {
				int work = taihi;
				taihi = columnIndexes[j];
				columnIndexes[j] = work;
				if (taihi == targetIndex) {
					columnModel.moveColumn(j, i);
					break;
				}
			}
		}

		// Needs at least columnCount saved widths.
		int[] table_size = layout.getResult_width();
		for (int i = 0; i < columnCount; i++) {
			// MHLayoutProperties.save writes the widths in view order. modelIndex is used as a view
			// position and runs over each position once, so every position gets its saved width.
			int modelIndex = this.convertColumnIndexToModel(i);
			TableColumn column = columnModel.getColumn(modelIndex);
			column.setPreferredWidth(table_size[modelIndex]);
		}
	}

	/**
	 * Same model passed to super, kept with its own type so setData and addData can be called.
	 */
	private ResultEquipModel tm;
	/**
	 * update results
	 * @param ress
	 */
	public void updateTable(MHResults ress) {
		//erase old data
		if (this.results != null) {
			// The previous list is emptied before the new one is stored, so any other reference to
			// that list also sees it empty.
			this.results.clear();
			this.results = null;
			System.gc();//recommend GC
		}
		
		this.results = ress;
		this.tm.setData(ress);
		// Filters, sort keys and undo history refer to the old rows, so they are dropped.
		this.clear();
		//refleshed
		fireTableDataChanged();
	}

	/**
	 * Appends through the model without touching results, filters or undo history; the change is
	 * fired later on the event thread.
	 */
	public void addTable(MHResults ress) {
		this.tm.addData(ress);
		fireTableDataChanged();
	}

	public void changeTable(MHResults ress) {
		this.tm.setData(ress);
		// Only the menus call this, on the event thread, and they reselect a row right after, so
		// the change is fired at once.
		tm.fireTableDataChanged();
	}

	/**
	 * Defers the model notification with invokeLater so it runs on the event thread after the
	 * current event; changeTable fires at once instead.
	 */
	private void fireTableDataChanged() {
		SwingUtilities.invokeLater(
				new Runnable() {

					@Override
					public void run() {
						tm.fireTableDataChanged();
					}
				});
	}

	/**
	 * Maps the selected view row through the sorter to a model row and reads results at that
	 * index; a selected row is required, since the sorter rejects -1.
	 */
	public MHResult getSelectedResult() {
		int displayIndex = this.getSelectedRow();
		int tableIndex = this.convertRowIndexToModel(displayIndex);
		return results.get(tableIndex);
	}

	/**
	 * A null row filter and null sort keys show every row in model order; the four lists are
	 * emptied together so the undo history stays consistent.
	 */
	public void clear() {
		resultSorter.setRowFilter(null);
		resultSorter.setSortKeys(null);
		filter.clear();
		bakFilter.clear();
		bakResults.clear();
		filterFlags.clear();
	}

	/**
	 * One listener shared by the table and its header: a right-click release builds a fresh popup,
	 * and every menu item, including the per-candidate EquipMenuItems, reports back to
	 * exActionPerformed.
	 */
	private class TableClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem dispFix, dispOut, ret, all, setOut, setFix, myset, number;
		/**
		 * Keys are the numeric model columns that get a filter item; the values are the labels put
		 * into its text.
		 */
		private Map<Integer, String> numName; // 数値項目フィルター用
		private int selectedNumber = 0; // 選択された数値
		private JMenuItem allTenkai;

		/**
		 * Most candidates shown per menu level before the rest move into a nested "more" menu.
		 */
		private static final int ORIKAESI = 16;

		/**
		 * State captured when the popup is built and read later when an item fires: cell text,
		 * view row and column, and model column.
		 */
		private String selectedEquip = "";
		private int dispRowIndex, dispColIndex, dataColIndex;

		public TableClick() {
			dispFix = new JMenuItem("固定显示");
			dispFix.addActionListener(this);
			dispOut = new JMenuItem("排除显示");
			dispOut.addActionListener(this);
			ret = new JMenuItem("撤销一步");
			ret.addActionListener(this);
			all = new JMenuItem("全部显示");
			all.addActionListener(this);
			setOut = new JMenuItem("追加到排除装备");
			setOut.addActionListener(this);
			setFix = new JMenuItem("设置为固定装备");
			setFix.addActionListener(this);
			myset = new JMenuItem("追加到套装");
			myset.addActionListener(this);
			allTenkai = new JMenuItem("展开");
			allTenkai.addActionListener(this);
			number = new JMenuItem("筛选");
			number.addActionListener(this);

			numName = new TreeMap<Integer, String>();
			numName.put(0,  "最终防御力");
			numName.put(8,  "火耐性");
			numName.put(9,  "水耐性");
			numName.put(10, "冰耐性");
			numName.put(11, "雷耐性");
			numName.put(12, "龙耐性");
			numName.put(13, "耐性计");
			numName.put(15, "强化前防御力");
		}

		@Override
		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				jpm = new JPopupMenu();

				// With no selected column getSelectedColumn gives -1, which
				// convertColumnIndexToModel returns unchanged, so the generic branch is taken.
				dataColIndex = convertColumnIndexToModel(getSelectedColumn());

				// Model columns 2 to 6 hold equipment names, the same columns getBui maps.
				if (getSelectedRow() >= 0 && dataColIndex >= 2 && dataColIndex <= 6) {
					dispRowIndex = getSelectedRow();
					dispColIndex = getSelectedColumn();
					if (dispRowIndex < 0 || dispColIndex < 0) {
						return;
					}
					// The cell text is the key for the exact-match filters and for the exclude and
					// fix lists.
					selectedEquip = getValueAt(dispRowIndex, dispColIndex).toString();

					jpm.add(new JLabel("　■" + selectedEquip + "■"));
					jpm.add(new JSeparator());
					jpm.add(new JSeparator());

					jpm.add(dispOut);
					jpm.add(dispFix);
					if (!filterFlags.isEmpty()) {
						jpm.add(ret);
					}
					jpm.add(all);

					int bui = MHUtil.convertTableColToBui(dataColIndex);
					MHResult mhr = getSelectedResult();
					int pos = MHUtil.convertBuiToJyogaiPos(bui);
					AEquip ae = mhr.get(pos);
					// A placeholder slot lists each concrete candidate with its own exclude, fix
					// and expand items instead of the set and myset items.
					if (ae.isAny()) {
						jpm.add(new JSeparator());
						jpm.add(allTenkai);
						jpm.add(new JSeparator());
						AEquips aes = MHMaster.ALLEQUIP.get(bui).getAnyEquip(mhr.param, (AnyEquip) ae);

						JComponent menu1 = jpm, menu2 = null;
						int equipSize = aes.size();
						for (int i = 0; i < equipSize; i++) {
							AEquip s = aes.get(i);
							// With 40 candidates, 0-15 go into the popup, which gets a "more" menu
							// first; 16-31 go into that menu, which gets a second; 32-39 go into
							// the second, which gets none since 48 is not below 40. With exactly
							// 16 no "more" is made.
							if (i % ORIKAESI == 0) {
								menu2 = menu1;
								if (i + ORIKAESI < equipSize) {// 残りが折り返し数ならそのままぶら下がる
									menu1 = new JMenu("more");
									menu2.add(menu1);
								}
							}

							JMenu menu = new JMenu(s.name);
							menu.add(new JLabel("　■" + s.name + "■"));
							menu.add(new JSeparator());
							menu.add(new JSeparator());

							EquipMenuItem jyogai = new EquipMenuItem(s, EquipMenuItem.Syori.JYOGAI);
							jyogai.addActionListener(this);
							menu.add(jyogai);
							EquipMenuItem kotei = new EquipMenuItem(s, EquipMenuItem.Syori.KOTEI);
							kotei.addActionListener(this);
							menu.add(kotei);
							menu.add(new JSeparator());
							EquipMenuItem tenkai = new EquipMenuItem(s, EquipMenuItem.Syori.TENKAI);
							tenkai.addActionListener(this);
							menu.add(tenkai);

							MHUtil.addDetailMenu(menu, s);
							menu2.add(menu);
						}
					} else {
						jpm.add(new JSeparator());
						jpm.add(setOut);
						jpm.add(setFix);
						jpm.add(new JSeparator());
						jpm.add(myset);
						MHUtil.addDetailMenu(jpm, ae);
					}
				// 防御力・耐性
				} else if ((getSelectedRow() >= 0 && dataColIndex == 0)
						|| (dataColIndex >= 8 && dataColIndex <= 13)
						|| (dataColIndex == 15)){
					dispRowIndex = getSelectedRow();
					dispColIndex = getSelectedColumn();
					if (dispRowIndex < 0 || dispColIndex < 0) {
						return;
					}
					// The cast needs the model to return Integer for these columns.
					selectedNumber = (Integer) getValueAt(dispRowIndex, dispColIndex);

					number.setText("筛选（" + numName.get(dataColIndex) + " " + selectedNumber + " 以上）");
					jpm.add(number);
					if (!filterFlags.isEmpty()) {
						jpm.add(ret);
					}
					jpm.add(all);

					if (getRowCount() > 0 && getSelectedRow() >= 0) {
						jpm.add(new JSeparator());
						jpm.add(myset);
					}
				} else {
					if (!filterFlags.isEmpty()) {
						jpm.add(ret);
					}
					jpm.add(all);
					if (getRowCount() > 0 && getSelectedRow() >= 0) {
						jpm.add(new JSeparator());
						jpm.add(myset);
					}
				}

				// Packed after all items are added so the popup takes its final size before
				// showing at the mouse.
				jpm.pack();
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		@Override
		public void exActionPerformed(ActionEvent e) {
			if (e.getSource().equals(dispFix)) {
				//正規表現を適用 ^\Qstring\E$
				filter.add(RowFilter.regexFilter("^" + Pattern.quote(selectedEquip) + "$", dataColIndex));
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				filterFlags.add(true);

				// Filtering can drop the selected row; selecting the first visible one starts a
				// new decoration search through the selection listener.
				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource().equals(dispOut)) {
				//正規表現を適用 ^\Qstring\E$
				filter.add(RowFilter.notFilter(RowFilter.regexFilter("^" + Pattern.quote(selectedEquip) + "$", dataColIndex)));
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				filterFlags.add(true);

				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource().equals(number)) {
				// 数値用フィルター
				List<RowFilter<Object, Object>> filters
					= new ArrayList<RowFilter<Object, Object>>(2);
				// EQUAL or AFTER gives value >= selectedNumber; with 120 selected, rows with 120
				// and 121 stay and 119 is hidden.
				filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL,
						selectedNumber, dataColIndex));
				filters.add(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER,
						selectedNumber, dataColIndex));
				RowFilter<Object, Object> numFilter = RowFilter.orFilter(filters);
				filter.add(numFilter);
				resultSorter.setRowFilter(RowFilter.andFilter(filter));
				filterFlags.add(true);

				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource().equals(ret)) {
				// The popped flag tells what the last step was, so only the matching stacks are
				// popped.
				if (filterFlags.remove(filterFlags.size() - 1)) {
					filter.remove(filter.size() - 1);
					resultSorter.setRowFilter(RowFilter.andFilter(filter));
				} else {
					//次tableのフィルターを適用
					filter = bakFilter.remove(bakFilter.size() - 1);
					resultSorter.setRowFilter(RowFilter.andFilter(filter));

					//結果を前に戻す
					results = bakResults.remove(bakResults.size() - 1);
					changeTable(results);
				}
				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource().equals(all)) {//all display 
				filter = new ArrayList<RowFilter<Object, Object>>();
				bakFilter.clear();
				resultSorter.setRowFilter(null);

				// Only expansions fill bakResults; element 0 holds the results shown before the
				// first expansion.
				if (!bakResults.isEmpty()) {
					//結果を元に戻す(最初のやつ)
					results = bakResults.get(0);
					bakResults.clear();
					changeTable(results);
				}
				filterFlags.clear();
				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource().equals(setOut)) {//追加
				// When the south panel is not in exclude mode, the narrowing settings are cleared
				// before this entry is added.
				if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
					MHGlobal.PARAM.sibori.clear();
				}
				// getBui maps the model column to a part index; index value 1 is used for
				// exclusion here and 2 for fixing in the next branch.
				int bui = getBui(dataColIndex);
				MHGlobal.PARAM.sibori.getOutSets()[bui].add(selectedEquip);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource().equals(setFix)) {
				if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
					MHGlobal.PARAM.sibori.clear();
				}
				int bui = getBui(dataColIndex);
				MHGlobal.PARAM.sibori.setFix(bui, selectedEquip);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource().equals(myset)) {
				MHMyset.addMyset();
			} else if (e.getSource().equals(allTenkai)) {
				//table部位からjyogai部位に変換
				int bui = MHUtil.convertTableColToBui(dataColIndex);
				MHResult mhr = getSelectedResult();
				int pos = MHUtil.convertBuiToJyogaiPos(bui);
				AEquip ae = mhr.get(pos);
				MHResults nextRess = new MHResults();

				// The other five slots are copied once; each candidate then fills slot pos and the
				// array is copied, since tempAe is reused across iterations.
				AEquip[] tempAe = new AEquip[6];
				for (int i = 0; i < 6; i++) {
					if (i != pos) {
						tempAe[i] = mhr.get(i);
					}
				}
				AEquips aes = MHMaster.ALLEQUIP.get(bui).getAnyEquip(mhr.param, (AnyEquip) ae);
				for (AEquip equip : aes) {
					tempAe[pos] = equip;
					AEquip[] nextAe = new AEquip[6];
					System.arraycopy(tempAe, 0, nextAe, 0, tempAe.length);
					MHResult nextMhr = new MHResult(mhr.param, mhr.charm, nextAe);
					nextRess.add(nextMhr);
				}

				// An expansion saves the current filters and results and starts with no filters;
				// the false flag lets the undo action restore both.
				resultSorter.setRowFilter(null);
				bakFilter.add(filter);
				filter = new ArrayList<RowFilter<Object, Object>>();
				bakResults.add(results);
				results = nextRess;

				filterFlags.add(false);

				changeTable(nextRess);
				if (getRowCount() > 0 && getSelectedRow() < 0) {
					changeSelection(0, 0, false, false);
				}
			} else if (e.getSource() instanceof EquipMenuItem) {
				EquipMenuItem emi = (EquipMenuItem) e.getSource();
				AEquip ae = emi.getAequip();

				if (emi.isJyogai()) {
					if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
						MHGlobal.PARAM.sibori.clear();
					}
					// Per-candidate items use the part stored on the equipment itself rather than
					// the table column.
					MHGlobal.PARAM.sibori.getOutSets()[ae.bui].add(ae.name);
					MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 1;
					SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				} else if (emi.isKotei()) {
					if (!SimViews.opeSouthPanel.isJyogaiSelected()) {
						MHGlobal.PARAM.sibori.clear();
					}
					//MEMO:引数注意、ここだけ配列
					MHGlobal.PARAM.sibori.getFixEquips()[ae.bui] = ae.name;
					MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 2;
					SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				} else if (emi.isTenkai()) {
					//table部位からjyogai部位に変換
					int bui = MHUtil.convertTableColToBui(dataColIndex);
					MHResult mhr = getSelectedResult();
					int pos = MHUtil.convertBuiToJyogaiPos(bui);
					MHResults nextRess = new MHResults();

					AEquip[] tempAe = new AEquip[6];
					for (int i = 0; i < 6; i++) {
						if (i == pos) {
							tempAe[i] = ae;
						} else {
							tempAe[i] = mhr.get(i);
						}
					}
					MHResult nextMhr = new MHResult(mhr.param, mhr.charm, tempAe);
					nextRess.add(nextMhr);

					resultSorter.setRowFilter(null);
					bakFilter.add(filter);
					filter = new ArrayList<RowFilter<Object, Object>>();
					bakResults.add(results);
					results = nextRess;

					filterFlags.add(false);

					changeTable(nextRess);
					if (getRowCount() > 0 && getSelectedRow() < 0) {
						changeSelection(0, 0, false, false);
					}
				}
			}

		}

		/**
		 * Maps a model column to a part index for the exclude and fix lists; column 2 gives 1,
		 * column 3 gives 0, and any other column also gives 0.
		 */
		private int getBui(int colIndex) {
			switch (colIndex) {
			case 2://腕
				return 1;
			case 3://頭
				return 0;
			case 4://腹
				return 2;
			case 5://腰
				return 3;
			case 6://脚
				return 4;
			default:
				return 0;
			}
		}

	}
}
