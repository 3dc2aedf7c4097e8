/*
 * Shows saved result sets from a MysetModel and links them to the rest of the UI. Selecting a row
 * sends the chosen MHDecoResult to the skill pane, the detail pane and the name field, unless
 * MHMyset.nameLock is set. The constructor reorders and sizes the columns from MHLayoutProperties.
 * The row operations change the model and then select the moved row again. A right-click popup
 * copies the selected row's type, sex, equipment, slots, skills or decorations into MHGlobal.PARAM
 * and the SimViews panels.
 */
package ui.set;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.AEquip;
import parser.Deco;
import parser.MHMaster;
import parser.Skill;

import ui.ComboPanel;
import ui.sim.SimViews;

import util.AnyEquip;
import util.DecoMenuItem;
import util.MHGlobal;
import util.MHLayoutProperties;
import util.MHMyset;
import util.MHUtil;

public class MysetTable extends JTable {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only column 4 can be edited, and the row helpers below reselect in column 4 so the
		// selection stays on that cell.
		if (column == 4) {
			return true;
		}
		return false;
	}

	public MysetTable(MysetModel tm) {
		super(tm);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		ListSelectionModel selectionModel = getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				try {
					// Skips events while the selection is still changing, when the table is empty,
					// when no row is selected, and while nameLock is held.
					if (e.getValueIsAdjusting()) {
						return;
					}
					if (getRowCount() <= 0) {
						return;
					}
					if (getSelectedRow() < 0) {
						return;
					}
					if (MHMyset.nameLock) {
						return;
					}
					MHDecoResult mhdr = getSelectedResult();

					if (MysetViews.mysetSkillPane != null) {
						// The skills are built before getSkillTableData is read, so the skill
						// table shows data for this row.
						mhdr.createSkills();
						MysetViews.mysetSkillPane.updateSkillTable(mhdr.getSkillTableData());
					}

					MHResult mhr = mhdr.getMHResult();

					if (MysetViews.mysetDetailPane != null) {
						// A fresh SearchParam carries only the type and sex stored with the saved
						// set, for the detail pane.
						SearchParam sp = new SearchParam();
						sp.type = mhr.mysetAddInfo.type;
						sp.sex = mhr.mysetAddInfo.sex;
						MysetViews.mysetDetailPane.setResult(sp, mhr, mhdr);
					}
					if (MysetViews.mysetOpePanel != null) {
						MHMyset.setNameTableToText();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		TableClick tc = new TableClick();
		this.addMouseListener(tc);
		this.getTableHeader().addMouseListener(tc);

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) (this.getColumnModel());
		MHLayoutProperties layout = MHLayoutProperties.getInstance();

		// Change Position
		int columnCount = columnModel.getColumnCount();
		// columnIndexes tracks which model column sits at each view position, mirroring what
		// moveColumn does.
		int[] columnIndexes = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnIndexes[i] = i;
		}
		int[] table_order = layout.getMyset_order();
		// For each target, the entries from position i onward shift right by one until the target
		// is found, and then it moves to i. Example: order [2,0,1] on [0,1,2] finds 2 at j=2,
		// calls moveColumn(2,0) and leaves [2,0,1]. table_order needs at least columnCount
		// entries; a target missing from the remaining positions causes no move.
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

		// set size.
		int[] table_size = layout.getMyset_width();
		// Each value of i gives a distinct modelIndex, so every entry of table_size up to
		// columnCount is used once.
		for (int i = 0; i < columnCount; i++) {
			int modelIndex = convertColumnIndexToModel(i);
			TableColumn column = columnModel.getColumn(modelIndex);
			column.setPreferredWidth(table_size[modelIndex]);
		}
	}

	public void add(MHDecoResult mhd) {
		MysetModel tm = (MysetModel) this.getModel();
		tm.add(mhd);
		tm.fireTableDataChanged();
		// The list is saved right after each add.
		MHMyset.save();
	}

	public void up() {
		int index = getSelectedRow();
		if (index < 0) {
			return;
		}
		MysetModel tm = (MysetModel) this.getModel();
		tm.up(index);
		tm.fireTableDataChanged();
		// The moved row keeps the selection; a row already at the top stays at index 0.
		if (index == 0) {
			changeSelection(index, 4, false, false);
		} else {
			changeSelection(index - 1, 4, false, false);
		}
	}

	public void down() {
		int index = getSelectedRow();
		if (index < 0) {
			return;
		}
		MysetModel tm = (MysetModel) this.getModel();
		tm.down(index);
		tm.fireTableDataChanged();

		// A row already at the bottom keeps the last index.
		if (index >= tm.getRowCount() - 1) {
			changeSelection(tm.getRowCount() - 1, 4, false, false);
		} else {
			changeSelection(index + 1, 4, false, false);
		}
	}

	public void del() {
		int index = getSelectedRow();
		if (index < 0) {
			return;
		}
		MysetModel tm = (MysetModel) this.getModel();
		tm.del(index);
		tm.fireTableDataChanged();

		// Deleting the last row moves the selection to the new last row; otherwise the row that
		// moved into the deleted row's place is selected.
		if (index > tm.getRowCount() - 1) {
			changeSelection(tm.getRowCount() - 1, 4, false, false);
		} else {
			changeSelection(index, 4, false, false);
		}
	}

	public MHDecoResult getSelectedResult() {
		int row = getSelectedRow();
		if (row < 0) {
			return null;
		}
		return ((MysetModel) getModel()).getData(row);
	}

	/**
	 * Builds a new popup on each right-click. It records selectedEquip and bui so that the later
	 * menu action knows which equipment it was built for.
	 */
	private class TableClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem setOut, setFix, setAllFix, setParam, setAllFixParam;
		private String selectedEquip = "";
		private int dispRowIndex, dispColIndex, dataColIndex;
		private int bui = -1;

		public TableClick() {
			setOut = new JMenuItem("追加到排除装备");
			setOut.addActionListener(this);
			setFix = new JMenuItem("设置为固定装备");
			setFix.addActionListener(this);
			setAllFix = new JMenuItem("设置为固定套装装备");
			setAllFix.addActionListener(this);
			setParam = new JMenuItem("设置技能搜索条件");
			setParam.addActionListener(this);
			setAllFixParam = new JMenuItem("设置装备・技能搜索条件");
			setAllFixParam.addActionListener(this);
		}

		@Override
		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				jpm = new JPopupMenu();
				// The popup is based on the selected row and column, not on where the mouse was
				// clicked. With no column selected, the index stays negative and the popup is
				// empty.
				dataColIndex = convertColumnIndexToModel(getSelectedColumn());

				// Model columns 14 to 18 hold equipment. Their index minus 12 goes to
				// convertTableColToBui to get bui.
				if (getSelectedRow() >= 0 && dataColIndex >= 14 && dataColIndex <= 18) {
					dispRowIndex = getSelectedRow();
					dispColIndex = getSelectedColumn();
					if (dispRowIndex < 0 || dispColIndex < 0) {
						return;
					}
					selectedEquip = getValueAt(dispRowIndex, dispColIndex).toString();
					bui = MHUtil.convertTableColToBui(dataColIndex - 12);

					jpm.add(new JLabel("　■" + selectedEquip + "■"));
					jpm.add(new JSeparator());
					jpm.add(new JSeparator());
					// setOut and setFix are offered only when AnyEquip.getAnyEquip returns null
					// for this name and bui.
					if (AnyEquip.getAnyEquip(selectedEquip, bui) == null) {
						jpm.add(setOut);
						jpm.add(setFix);
						jpm.add(new JSeparator());
					}
					jpm.add(setAllFix);
					jpm.add(setParam);
					jpm.add(setAllFixParam);

					AEquip ae = MHMaster.ALLEQUIP.get(bui).get(selectedEquip);
					MHUtil.addDetailMenu(jpm, ae);
				}
				else if (dataColIndex == 20) {
					jpm.add(setAllFix);
					jpm.add(setParam);
					jpm.add(setAllFixParam);
					MHDecoResult mhd = getSelectedResult();
					// Adds one submenu per merged decoration. Each submenu has a DecoMenuItem that
					// this listener handles.
					Set<Deco> decoSet = mhd.getMargeDecos();
					if (!decoSet.isEmpty()) {
						jpm.add(new JSeparator());
					}
					for (Deco deco : decoSet) {
						JMenu menu = new JMenu(deco.name);
						menu.add(new JLabel("　■" + deco.name + "■"));
						menu.add(new JSeparator());
						menu.add(new JSeparator());
						DecoMenuItem dmi = new DecoMenuItem(deco);
						dmi.addActionListener(this);
						menu.add(dmi);
						MHUtil.addDetailMenu(menu, deco);
						jpm.add(menu);
					}
				} else if (dataColIndex >= 0) {
					jpm.add(setAllFix);
					jpm.add(setParam);
					jpm.add(setAllFixParam);
				}

				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		@Override
		public void exActionPerformed(ActionEvent e) {
			// Every branch calls setType first, so type and sex match the row before anything else
			// is copied. Out sets use index value 1 and fixed equipment uses 2, as setAllFix does.
			if (e.getSource().equals(setOut)) {
				setType();
				MHGlobal.PARAM.sibori.getOutSets()[bui].add(selectedEquip);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource().equals(setFix)) {
				setType();
				MHGlobal.PARAM.sibori.getFixEquips()[bui] = selectedEquip;
				MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource().equals(setAllFix)) {
				setType();
				setAllFix();
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource().equals(setParam)) {
				setType();
				setSlo();
				setSkill();
			} else if (e.getSource().equals(setAllFixParam)) {
				setType();
				setSlo();
				setAllFix();
				setSkill();
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			} else if (e.getSource() instanceof DecoMenuItem) {
				setType();
				DecoMenuItem dmi = (DecoMenuItem) e.getSource();
				// Decorations use slot 5 of the out sets and the index.
				MHGlobal.PARAM.sibori.getOutSets()[5].add(dmi.getDeco().name);
				MHGlobal.PARAM.sibori.getIndex()[5] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			}
		}
	}

	/**
	 * Copies the saved type and sex into the panels and PARAM. It does nothing if the row has no
	 * mysetAddInfo.
	 */
	private void setType() {
		MHDecoResult mhd = getSelectedResult();
		MHResult mhr = mhd.getMHResult();
		MysetAddInfo info = mhr.mysetAddInfo;

		if (info == null) {
			return;
		}
		SimViews.opeNorthPanel.typePanel.setValue(info.type);
		SimViews.opeNorthPanel.sexPanel.setValue(info.sex);
		MHGlobal.PARAM.sex = info.sex;
		MHGlobal.PARAM.type = info.type;

		ComboPanel[][] box = SimViews.opeNorthPanel.box;
		// box[0] and bslo[0] are shown only for type 1, and box[1] and bslo[1] only for type 2;
		// any other type hides both.
		for (int i = 0; i < box[0].length; i++) {
			box[0][i].setVisible(MHGlobal.PARAM.type == 1);
			box[1][i].setVisible(MHGlobal.PARAM.type == 2);
		}

		JComboBox[] bslo = SimViews.opeNorthPanel.bslo;
		bslo[0].setVisible(MHGlobal.PARAM.type == 1);
		bslo[1].setVisible(MHGlobal.PARAM.type == 2);
	}

	private void setSlo() {
		MHDecoResult mhd = getSelectedResult();
		MHResult mhr = mhd.getMHResult();

		SimViews.opeNorthPanel.setSelectedBslo(mhr.get(5).slot);
		// An empty result selects -1; otherwise the slot of mhr.get(5) is selected.
		if (mhd.isEmpty()) {
			SimViews.opeNorthPanel.setSelectedBslo(-1);
		} else {
			SimViews.opeNorthPanel.setSelectedBslo(mhr.get(5).slot);
		}
	}

	private void setAllFix() {
		MHResult mhr = getSelectedResult().getMHResult();

		// Fixes each of the five bui values from the row's equipment, found through
		// convertBuiToJyogaiPos. Entries where isAny is true are skipped, so their settings stay
		// as they were.
		for (int bui = 0; bui < 5; bui++) {
			int index = MHUtil.convertBuiToJyogaiPos(bui);
			AEquip ae = mhr.get(index);
			if (!ae.isAny()) {
				MHGlobal.PARAM.sibori.setFix(bui, mhr.get(index).name);
				MHGlobal.PARAM.sibori.getIndex()[bui] = 2;
			}
		}
	}

	private void setSkill() {
		MHDecoResult mhd = getSelectedResult();
		Set<Skill> skills = mhd.getSkillSet();

		// Names are taken in the set's iteration order, and minus skills are skipped.
		List<String> names = new ArrayList<String>();
		for (Skill s : skills) {
			if (!s.isMinus()) {
				names.add(s.getMenuName());
			}
		}

		int typeIndex = mhd.getMHResult().mysetAddInfo.type == 1 ? 0 : 1;
		ComboPanel[][] box = SimViews.opeNorthPanel.box;
		ComboPanel[] combos = box[typeIndex];
		// Names fill the combos in order, and the remaining combos reset to index 0. Names beyond
		// the number of combos are dropped.
		for (int i = 0; i < combos.length; i++) {
			if (i < names.size()) {
				combos[i].setSelectedItem(names.get(i));
			} else {
				combos[i].setSelectedIndex(0);
			}
		}
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		int row = getSelectedRow();
		if (row < 0) {
			return;
		}
		MysetModel model = (MysetModel) getModel();
		// super.editingStopped has already stored the edited value, so commitValue runs on the
		// updated row. The name field then shows the stored name.
		model.commitValue(row);
		MysetViews.mysetOpePanel.name.setText(getSelectedResult().getMHResult().mysetAddInfo.name);
	}
}
