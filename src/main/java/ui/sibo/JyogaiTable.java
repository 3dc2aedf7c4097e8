/*
 * Shows equipment as rows of checkbox cells and keeps them in step with a Sibori's per-part out
 * sets. updateTable fills the model from MHMaster.ALLEQUIP filtered by a SearchParam, and groups
 * items from five sets into one row by a rarity-and-name key. Selecting a cell flips its checkbox,
 * edits the matching out set, and sets that part's index and combo in MHGlobal.jyogaiSiteiPanel,
 * so that panel must exist before the first click.
 */
package ui.sibo;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.AEquip;
import parser.EquipBlock;
import parser.MHMaster;
import parser.Sibori;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;

public class JyogaiTable extends JTable {
	private static final long serialVersionUID = 1L;

	/**
	 * The default foreground and background are captured at construction and restored on checked
	 * cells, so only unchecked cells get JYOGAI_COLOR.
	 */
	private Color nfColor;
	private Color nbColor;

	public JyogaiTable(JyogaiModel model) {
		super(model);

		this.addMouseListener(new EquipMigiClick(this));

		TableColumnModel tcm = this.getColumnModel();
		// Column 0 is at most 25 pixels wide, gets no CheckRenderer, and CheckListener ignores
		// clicks on it.
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setMinWidth(0);
		tc0.setMaxWidth(25);

		for (int i = 1; i < tcm.getColumnCount(); ++i) {
			TableColumn tc = tcm.getColumn(i);
			tc.setCellRenderer(new CheckRenderer());
		}

		ListSelectionModel lsmodel = this.getSelectionModel();
		lsmodel.addListSelectionListener(new CheckListener());

		// The column order must stay fixed because CheckListener uses the selected view column
		// directly as a model column and maps it to a part.
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setResizingAllowed(false);

		this.setColor();
	}

	private void setColor() {
		nfColor = this.getForeground();
		nbColor = this.getBackground();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer tcr, int row, int column) {
		Component c = super.prepareRenderer(tcr, row, column);
		// Model cells hold JCheckBox objects, so the checked state decides the cell colours each
		// time a cell is painted.
		if (c instanceof JCheckBox) {
			if (((JCheckBox) c).isSelected()) {
				c.setForeground(nfColor);
				c.setBackground(nbColor);
			} else {
				c.setForeground(nfColor);
				c.setBackground(MHConst.JYOGAI_COLOR);
			}
		}
		return c;
	}

	private class CheckListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			try {
				// Only the final event of a selection gesture is handled, so a drag does not flip
				// every cell it passes.
				if (e.getValueIsAdjusting()) {
					return;
				}

				int row = getSelectedRow();
				if (row < 0) {
					return;
				}
				int col = getSelectedColumn();
				if (col == 0) {
					return;
				}

				DefaultTableModel model = (DefaultTableModel) getModel();
				Object o = model.getValueAt(row, col);

				if (!(o instanceof JCheckBox)) {
					return;
				}

				JCheckBox c = (JCheckBox) o;
				if (c != null) {
					c.setSelected(!c.isSelected());

					// コンボボックスを連動させる

					// テーブルの列を部位に変換
					int bui = MHUtil.convertTableColToBui(col);

					// 部位をコンボボックスのインデックスに変換
					int conboIndex = MHUtil.convertBuiToJyogaiPos(bui);

					Sibori sibori = MHGlobal.jyogaiSiteiPanel.sibori;
					Set<String> out = sibori.getOutSets()[bui];

					// Checked means kept: checking removes the box text from the part's out set,
					// and unchecking adds it.
					if (c.isSelected()) {
						out.remove(c.getText());
					} else {
						out.add(c.getText());
					}

					// The index is 0 when the out set is empty and 1 otherwise, and it is written
					// to both the Sibori and the combo so they agree. For example, unchecking the
					// first box of a part makes the out set size 1, so the index is 1.
					int index = (out.isEmpty() ? 0 : 1);
					sibori.getIndex()[bui] = index;

					JComboBox jcb = MHGlobal.jyogaiSiteiPanel.combos.getParamCombos()[conboIndex];
					jcb.setSelectedIndex(index);
				}

				// All rows are repainted so the new colour shows.
				model.fireTableDataChanged();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void updateTable(SearchParam param) {
		JyogaiModel model = (JyogaiModel) getModel();

		// クリアする
		model.setRowCount(0);

		// 装備群を取り出す
		EquipBlock block = MHMaster.ALLEQUIP.subset(param);

		// There is one sorted set for each block index from 0 to 4. The loop below removes items
		// from them until all are empty.
		SiboriSet[] sets = new SiboriSet[5];
		sets[1] = new SiboriSet(block.get(1));
		sets[0] = new SiboriSet(block.get(0));
		sets[2] = new SiboriSet(block.get(2));
		sets[3] = new SiboriSet(block.get(3));
		sets[4] = new SiboriSet(block.get(4));

		// 行を組み立てる
		TreeSet<String> keySet = new TreeSet<>();
		// Each pass builds one row. The current first item of every set adds a key to keySet, the
		// smallest key is taken, and each set gives up its first item if that item's
		// rarity-plus-sortName string starts with the key.
		while (isNotNull(sets)) {
			for (int i = 0; i < sets.length; ++i) {
				SiboriSet ss = sets[i];
				if (ss.isEmpty()) {
					continue;
				}
				AEquip ae = ss.first();

				if (ae != null) {

					// The key is the padded rarity plus the first two characters of sortName, so
					// items of the same rarity whose sortName starts alike share a row.
					String key = toSortRare(ae.rare) + (ae.sortName.substring(0, 2));
					keySet.add(key);
				}
			}

			// キーの一番先頭を取り出す
			String min = keySet.first();

			AEquip[] resLine = new AEquip[6];
			String sub;
			for (int i = 0; i < sets.length; ++i) {
				SiboriSet ss = sets[i];

				if (ss.isEmpty()) {
					continue;
				}

				AEquip ae = ss.first();
				if (ae == null) {
					continue;
				}

				sub = toSortRare(ae.rare) + ae.sortName;
				if (!sub.startsWith(min)) {
					continue;
				}

				// Row slots: block 1 fills slot 0 and, if a second item matches, slot 1; block 0
				// fills slot 2; blocks 2 to 4 fill slots 3 to 5.
				if (i == 0) { // 武器
					resLine[2] = ae;
					ss.remove(ae);
				} else if (i == 1) { // 頭
					resLine[0] = ae;
					ss.remove(ae);

					if (!ss.isEmpty()) {
						ae = ss.first();
						sub = toSortRare(ae.rare) + ae.sortName;

						if (sub.startsWith(min)) {
							resLine[1] = ae;
							ss.remove(ae);
						}
					}
				} else {
					resLine[i + 1] = ae;
					ss.remove(ae);
				}
			}
			EquipLine el = new EquipLine(param.sibori, resLine);
			model.add(el);

			// Removing min lets the next pass pick the next key; keys added in earlier passes stay
			// in keySet.
			keySet.remove(min);
		}

		model.fireTableDataChanged();
	}

	public static String toSortRare(int rare) {
		if (rare >= 10) {
			return Integer.toString(rare);
		} else {
			// For example, rarity 7 gives "07", which sorts before "10"; a plain "7" would sort
			// after "10" as a string.
			return "0" + rare; // 0をつけないとソートに失敗する
		}
	}

	// ssの中に、1つでも空でないセットがあればtrueを返す。
	public static boolean isNotNull(SiboriSet[] ss) {
		// Every element must be non-null, and an empty array gives false.
		for (int i = 0; i < ss.length; ++i) {
			if (!ss[i].isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
