/*
 * A JTable listing charms with fixed column widths, row backgrounds that switch colour every nine
 * rows, and a checkbox column at index 0. Selecting a cell in column 0 flips that row's checkbox
 * held in the model. It then adds or removes the charm's save string in the exclusion set at slot
 * 6 of the shared filter (`Sibori`). Filter index 6 and combo 6 are then set to 0 when nothing is
 * excluded, or 1 otherwise. The filter and combos are reached through `MHGlobal.charmSiteiPanel`,
 * which must be set before any selection event fires. `updateTable` rebuilds the rows from
 * `MHMaster.ALLCHARM` filtered by a `SearchParam`.
 */
package ui.charm;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;
import parser.Sibori;

import ui.sibo.CheckRenderer;

import util.MHConst;
import util.MHGlobal;

public class CharmTable extends JTable {

	private static final long serialVersionUID = 1L;

	// 背景色
	private Color COLOR_FIRST = Color.WHITE;
	private Color COLOR_SECOND = new Color(0xE0FFFF);

	// 列の大きさ規定
	private int[] SIZE = new int[] { 100, 25, 100, 30, 100, 30, 100, 30 };

	public CharmTable(CharmModel model) {
		super(model);
		
		// 列大きさ入力
		TableColumnModel tcm = this.getColumnModel();
		// Setting min and max width to the same value fixes each column's width; the model must
		// have at least eight columns or `getColumn` throws.
		for (int i = 0; i < this.SIZE.length; i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setMinWidth(this.SIZE[i]);
			tc.setMaxWidth(this.SIZE[i]);
		}
		
		// チェックボックスレンダラ設定
		tcm.getColumn(0).setCellRenderer(new CheckRenderer());

		// イベントリスナ設定
		ListSelectionModel lsmodel = this.getSelectionModel();
		lsmodel.addListSelectionListener(new CheckListener());

		// カラムの並び替え無効
		this.getTableHeader().setReorderingAllowed(false);
		// カラムリサイズ無効
		this.getTableHeader().setResizingAllowed(false);

	}

	@Override
	public Component prepareRenderer(TableCellRenderer tcr, int row,
			int column) {
		Component c = super.prepareRenderer(tcr, row, column);

		// 選択されているときは選択色を優先
		if (this.isRowSelected(row)) {
			c.setBackground(this.getSelectionBackground());
		}
		else {
			// 9行ごとに背景色を変更
			if ((row / 9) % 2 == 1) {
				c.setBackground(COLOR_SECOND);
			}
			else {
				c.setBackground(COLOR_FIRST);
			}
		}

		// This runs after the selection colour is applied, so an unchecked checkbox shows
		// `JYOGAI_COLOR` even on a selected row.
		if (c instanceof JCheckBox) {
			c.setFont(MHConst.FONT_PLAIN);
			if (!((JCheckBox)c).isSelected()) {
				c.setBackground(MHConst.JYOGAI_COLOR);
			}
		}

		return c;
	}

	public Charm getSelectedCharm() {
		int row = this.getSelectedRow();
		// Returns null when no row is selected.
		if (row < 0)
			return null;
		return ((CharmModel) this.getModel()).getValue(row);
	}
	
	public void updateTable(SearchParam param) {
		CharmModel model = (CharmModel) this.getModel();
		// Only charms matching `param` are kept; the same `param` is also handed to the model.
		CharmBlock db = MHMaster.ALLCHARM.subset(param);
		model.setData(db, param);
		// Firing data-changed makes the table re-read row count and cells after the model gets its
		// new data.
		model.fireTableDataChanged();
	}

	private class CheckListener implements ListSelectionListener {
	
		@Override
		public void valueChanged(ListSelectionEvent e) {
			try {
				
				// Skips intermediate events while a selection is still being dragged, so one click
				// toggles only once.
				if (e.getValueIsAdjusting()) return;

				// This runs on every settled selection change, before the row and column checks,
				// including when the selection is cleared.
				MHGlobal.charmSiteiPanel.dispButton();

				// 選択行、列を取得
				int row = CharmTable.this.getSelectedRow();
				if (row < 0) return;
				int col = CharmTable.this.getSelectedColumn();

				// Only clicks in the checkbox column change the exclusion state.
				if (col != 0) return;

				// モデル取得
				CharmModel model = (CharmModel) CharmTable.this.getModel();

				Object o = model.getValueAt(row, col);
				if (!(o instanceof JCheckBox))
					return;
				JCheckBox c = (JCheckBox) o;
				
				if (c != null) {
					c.setSelected(!c.isSelected());
					Charm cm = model.getValue(row);

					Sibori sibori = MHGlobal.charmSiteiPanel.sibori;
					// Slot 6 of the out sets holds the save strings of excluded charms; its size
					// decides the filter state below.
					Set out = sibori.getOutSets()[6];
					// 非選択ならoutにadd、選択ならoutからremove
					if (c.isSelected()) {
						// Checked means the charm is included, so its save string leaves the
						// exclusion set; unchecked adds it.
						out.remove(cm.getSaveString());
					}
					else {
						out.add(cm.getSaveString());
					}

					// 0 when nothing is excluded, 1 otherwise; the same value goes to filter index
					// 6 and to combo 6 so they stay in step.
					int index = out.isEmpty() ? 0 : 1;
					sibori.getIndex()[6] = index;

					JComboBox jcb = MHGlobal.charmSiteiPanel.combos.getParamCombos()[6];
					jcb.setSelectedIndex(index);

				}
				// `fireTableDataChanged` also makes JTable clear its selection, so a later click
				// on the same cell is again a selection change and toggles once more.
				model.fireTableDataChanged();

			}
			catch (Exception ex) {
				// Failures are only printed, so a bad row leaves the table as it was without
				// stopping the UI.
				ex.printStackTrace();
			}
		}

	}

}
