/*
 * Shows charm search results and drives the decoration search from them. When a row is selected,
 * an `MHDecoSimurator` runs for that result. Its results fill `SimViews.resultTamaPanel.table`,
 * its first row is selected, and the time taken and result count are posted to the message panel.
 * A right-click popup on the table or its header can add the selected charm or every charm to
 * `MHMaster.ALLCHARM` and save it, or call `MHMyset.addMyset`.
 */
package ui.charmsim;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHDecoSimurator;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.Charm;
import parser.MHMaster;

import ui.sim.SimViews;

import util.MHMyset;

public class CharmTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the first five columns get fixed widths; the sixth, odds column takes whatever width is
	 * left.
	 */
	private int[] SIZE = new int[] { 25, 80, 30, 80, 30 };

	public CharmTable(CharmModel model) {
		super(model);
		
		TableColumnModel tcm = this.getColumnModel();
		
		// モデルに選択リスナを追加
		ListSelectionModel selectionModel = this.getSelectionModel();
		selectionModel.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						try {
							// While the equipment result table sets `isStopTama`, selection
							// changes here start no decoration search.
							if (SimViews.resultEquipPanel.table.isStopTama) return;
							if (e.getValueIsAdjusting()) return;
							// An empty table sends the decoration table a fresh `MHDecoResults`
							// with nothing added, clearing its rows.
							if (CharmTable.this.getRowCount() <= 0) {
								MHDecoResults mhdr = new MHDecoResults(new MHResult(new SearchParam()));
								SimViews.resultTamaPanel.table.updateTable(mhdr);

								return;
							}
							if (CharmTable.this.getSelectedRow() < 0) return;
							
							long start = System.currentTimeMillis();

							// 選択された結果よりデコ検索オブジェクトを生成
							MHResult mhr = CharmTable.this.getSelectedResult();
							MHResults results = ((CharmModel) CharmTable.this.getModel()).getResults();
							// The `isDecoSearch` flag comes from the whole result list, not from
							// the selected row.
							MHDecoSimurator mhdSim = new MHDecoSimurator(mhr, results.isDecoSearch());
							// 検索実行
							mhdSim.exec();

							MHDecoResults mhdr = mhdSim.getResults();
							// 結果０なら変化なしの結果を作る
							if (mhdr.size() == 0) {
								mhdr = new MHDecoResults(mhr);
								mhdr.add(new MHDecoResult(mhr));
							}
							// 結果一覧に反映
							SimViews.resultTamaPanel.table.updateTable(mhdr);
							// 選択
							if (SimViews.resultTamaPanel.table.getRowCount() > 0) {
								// Selecting the first row runs whatever selection handling the
								// decoration table has.
								SimViews.resultTamaPanel.table.changeSelection(0, 0, false, false);
							}
							

							long end = System.currentTimeMillis();
							
							// 結果一覧にメッセージ追加
							if (mhdSim.isDame()) {
								SimViews.opeCenterPanel.addMessage("搜索件数已达到上限。");
							}
							// The elapsed time covers the search and the decoration table update.
							SimViews.opeCenterPanel.addMessage("搜索装饰品" + (end - start) + "毫秒");
							SimViews.opeCenterPanel.addMessage("结果" + SimViews.resultTamaPanel.table.results.size() + "件");
							
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
		});

		TableClick tableClick = new TableClick();
		this.addMouseListener(tableClick);
		this.getTableHeader().addMouseListener(tableClick);
		
		for (int i = 0; i < SIZE.length; i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setMinWidth(SIZE[i]);
			tc.setMaxWidth(SIZE[i]);
		}
		
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setResizingAllowed(false);
	}
	
	public MHResult getSelectedResult() {
		int row = this.getSelectedRow();
		// 未選択ならnull
		if (row < 0)
			return null;
		CharmModel model = (CharmModel) this.getModel();
		
		return model.getValue(row);
	}
	
	public MHResults getResults() {
		CharmModel model = (CharmModel) this.getModel();
		return model.getResults();
	}
	
	public void updateTable(MHResults results) {
		CharmModel model = (CharmModel) this.getModel();
		model.setData(results);
		model.fireTableDataChanged();
	}
	
	/**
	 * Synchronized on this table so two appends do not interleave; `updateTable` takes no lock.
	 */
	public synchronized void addTable(MHResults results) {
		CharmModel model = (CharmModel) this.getModel();
		model.addData(results);
		model.fireTableDataChanged();
	}
	
	private class TableClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem regist = new JMenuItem("登录此护符");
		private JMenuItem registAll;
		private JMenuItem myset;
		public TableClick() {
			regist.addActionListener(this);
			registAll = new JMenuItem("登录全部护符");
			registAll.addActionListener(this);
			myset = new JMenuItem("追加到套装");
			myset.addActionListener(this);
			jpm = new JPopupMenu();
			jpm.add(regist);
			jpm.add(registAll);
			jpm.add(new JSeparator());
			jpm.add(myset);
		}
		/**
		 * The popup opens on right-button release; the header shares this listener, so it opens
		 * there as well.
		 */
		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		public void exActionPerformed(ActionEvent e) {
			// Only the selected row's charm is added; the list is then saved at once.
			if (e.getSource().equals(regist)) {
				MHResult mhr = CharmTable.this.getSelectedResult();
				if (mhr == null)
					return;
				Charm cm = mhr.getCharm();
				if (cm == null)
					return;
				MHMaster.ALLCHARM.add(cm);
				MHMaster.ALLCHARM.store();
			}
			else if (e.getSource().equals(registAll)) {

				MHResults mhrs = CharmTable.this.getResults();
				if (mhrs == null)
					return;
				
				List<Charm> regCharm = new ArrayList<Charm>();
				
				// Inserting at index 0 reverses the order: results A, B, C become C, B, A, and are
				// added to `ALLCHARM` in that order.
				for (MHResult mhr: mhrs) {
					Charm cm = mhr.getCharm();
					if (cm == null)
						continue;
					// 逆順追加
					regCharm.add(0, cm);
				}
				for (Charm charm: regCharm) {
					MHMaster.ALLCHARM.add(charm);
				}
				// The list is saved once, after all charms are added.
				MHMaster.ALLCHARM.store();
			}
			else if (e.getSource().equals(myset)) {
				MHMyset.addMyset();
			}
		}
	}
}
