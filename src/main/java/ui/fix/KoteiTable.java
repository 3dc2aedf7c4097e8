/*
 * Lists equipment for fixing: each row lines up items from five body-part sets that share a rarity
 * and name prefix, and columns 1 to 6 are check boxes. Ticking a box fixes that item in the fix
 * panel's Sibori and combo; clicking a ticked box releases it and restores the filter index from
 * the global parameter. updateTable rebuilds the per-part button groups and all rows, and the
 * selection listener uses those groups, so updateTable must run before any click.
 */
package ui.fix;

import java.awt.Component;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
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

import ui.sibo.CheckRenderer;
import ui.sibo.EquipLine;
import ui.sibo.EquipMigiClick;
import ui.sibo.JyogaiModel;
import ui.sibo.SiboriSet;

import util.MHConst;
import util.MHGlobal;

public class KoteiTable extends JTable {
	private static final long serialVersionUID = 1L;
	/** 部位ごとのボタングループ */
	public ButtonGroup[] buttonGroup;
	
	public KoteiTable(JyogaiModel model) {
		super(model);
		this.addMouseListener(new EquipMigiClick(this));
		
		TableColumnModel tcm = this.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setMinWidth(0);
		tc0.setMaxWidth(25);
		
		for(int i = 1;i<tcm.getColumnCount();i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setCellRenderer(new CheckRenderer());
		}
		ListSelectionModel lsmodel = getSelectionModel();
		lsmodel.addListSelectionListener(new CheckListener());
		
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
	}
	
	/**
	 * Checked boxes get KOTEI_COLOR as background, unchecked ones the table defaults; other cells
	 * are left as rendered.
	 */
	public Component prepareRenderer(TableCellRenderer tcr, int row, int column) {
		Component c = super.prepareRenderer(tcr, row, column);
		if(c instanceof JCheckBox) {
			if(((JCheckBox)c).isSelected()) {
				c.setForeground(this.getForeground());
				c.setBackground(MHConst.KOTEI_COLOR);
			} else {
				c.setForeground(getForeground());
				c.setBackground(getBackground());
			}
		}
		return c;
	}
	
	private class CheckListener implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e) {
			try{
				if(e.getValueIsAdjusting()) return;
				int row = getSelectedRow();
				if(row<0)return;
				int col = getSelectedColumn();
				if(col==0)return;
				DefaultTableModel model = (DefaultTableModel)getModel();
				Object o = model.getValueAt(row, col);
				if(!(o instanceof JCheckBox))return;
				JCheckBox c = (JCheckBox)o;
				if(c!=null){
					int bui = getBui(col);
					// Body parts 0 and 1 swap combo positions and the rest keep theirs: bui 0 goes
					// to combo 1, bui 1 to combo 0, bui 3 to combo 3.
					int conboIndex = bui==0 ? 1 : bui==1 ? 0 : bui;
					JComboBox jcb = MHGlobal.koteiSiteiPanel.combos.getParamCombos()[conboIndex];
					Sibori sibori = MHGlobal.koteiSiteiPanel.sibori;
					
					// An already ticked box means release: the group is cleared, the fix set to
					// null and the appended combo items dropped.
					if(c.isSelected()) {
						buttonGroup[bui].clearSelection();
						sibori.setFix(bui, null);
						
						//本来のシブリに戻す
						int motoIndex = MHGlobal.PARAM.sibori.getIndex()[bui];
						for(int k = 2; k < jcb.getItemCount(); k++){
							jcb.removeItemAt(k);
						}
						// Restores 1 only if the global parameter's own filter index is 1; any
						// other value falls back to 0.
						sibori.getIndex()[bui] = motoIndex==1 ? 1 : 0;
					} else {
						// An unticked box is ticked, its text stored as the fixed item and
						// appended to the combo, which then selects index 2.
						c.setSelected(true);
						sibori.setFix(bui, c.getText());
						
						for(int k = 2; k < jcb.getItemCount(); k++){
							jcb.removeItemAt(k);
						}
						jcb.addItem(c.getText());
						sibori.getIndex()[bui] = 2;
					}
					
					jcb.setSelectedIndex(sibori.getIndex()[bui]);
					// Totals are recomputed after every fix or release.
					MHGlobal.koteiSiteiPanel.dispTotalSozai();
				}
				model.fireTableDataChanged();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * tableのcol→シブリのの部位
	 */
	private static int getBui(int col) {
		//col,bui
		//[1,2]→1
		//[3]→0
		//[4~6]→col-2
		switch(col) {
		// Columns 1 and 2 both map to body part 1 because updateTable puts up to two items from
		// set 1 into line slots 0 and 1.
		case 1:
		case 2:
			return 1;
		case 3:
			return 0;
		case 4:
		case 5:
		case 6:
			return col-2;
		}
		// Column 0 and any other value fall back to body part 0.
		return 0;
	}
	
	public void updateTable(SearchParam param) {
		//テーブルの更新
		buttonGroup = new ButtonGroup[5];
		for(int i = 0;i<5;i++)buttonGroup[i] = new ButtonGroup();
		JyogaiModel model = (JyogaiModel)this.getModel();
		model.setRowCount(0);
		EquipBlock eb = MHMaster.ALLEQUIP.subset(param);
		
		// Sets are indexed by body part; the creation order has no effect.
		SiboriSet[] sets = new SiboriSet[5];
		sets[1] = new SiboriSet(eb.get(1));
		sets[0] = new SiboriSet(eb.get(0));
		sets[2] = new SiboriSet(eb.get(2));
		sets[3] = new SiboriSet(eb.get(3));
		sets[4] = new SiboriSet(eb.get(4));
		TreeSet<String> keySet = new TreeSet<String>();
		// Each pass collects a key from every set's first item, takes the smallest as min, and
		// moves each head whose full key starts with min into the line: set 0 to slot 2, set 1 to
		// slots 0 and possibly 1, sets 2 to 4 to slots 3 to 5. E.g. rarities 5 and 12 give keys
		// starting "05" and "12", so the rarity-5 items form the earlier row.
		while(isNotNull(sets)) {
			for(int j = 0;j<sets.length;j++) {
				SiboriSet ss = sets[j];
				if(!ss.isEmpty()) {
					AEquip ae = ss.first();
					if(ae!=null) {
						// Key is two-digit rarity plus the first two characters of sortName, which
						// therefore needs at least two characters.
						String key = toSortRare(ae.rare) + ae.sortName.substring(0,2);
						keySet.add(key);
					}
				}
			}
	
			String min = keySet.first();
			AEquip[] resLine = new AEquip[6];
			for(int j = 0;j<sets.length;j++) {
				SiboriSet ss = sets[j];
				if(!ss.isEmpty()) {
					AEquip ae = ss.first();
					if(ae!=null &&
							(toSortRare(ae.rare) + ae.sortName).startsWith(min)) {
						if(j==0) {
							resLine[2] = ae;
							ss.remove(ae);
						} else if(j==1) {
							resLine[0] = ae;
							ss.remove(ae);
							if(!ss.isEmpty()) {
								AEquip ae2 = ss.first();
								if((toSortRare(ae2.rare) + ae2.sortName).startsWith(min)) {
									resLine[1] = ae2;
									ss.remove(ae2);
								}
							}
						} else {
							resLine[j+1] = ae;
							ss.remove(ae);
						}
					}
				}
			}
			model.add(new EquipLine(param.sibori, buttonGroup,resLine));
			// Removing min lets the next pass pick the next key; heads not consumed in this pass
			// add their keys again.
			keySet.remove(min);
		}
		model.fireTableDataChanged();
	}
	
	/**
	 * Pads rarities below 10 to two digits so string order matches number order up to 99; e.g. 9
	 * gives "09", which sorts before "10".
	 */
	public static String toSortRare(int rare) {
		if(rare>=10) {
			return Integer.toString(rare);
		} else {
			return "0" + rare;
		}
	}
	/**
	 * True while any set still has items; drives the row-building loop until every set is drained.
	 */
	public static boolean isNotNull(SiboriSet[] ss) {
		for(int i = 0;i<ss.length;i++) {
			if(!ss[i].isEmpty())
				return true;
		}
		return false;
	}
}
