/*
 * On a right-button release over an armor checkbox cell, looks the piece up by part and name in
 * the master list. It then shows a fresh popup at the cursor, titled with the piece's name and
 * followed by its detail menu.
 */
package ui.sibo;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import parser.AEquip;
import parser.MHMaster;

import util.MHUtil;

/**
 * 防具一覧の右クリックイベント
 */
public class EquipMigiClick extends MHEventListener{

	private JPopupMenu jpm = new JPopupMenu();
	private JTable table;
	
	public EquipMigiClick(JTable table){
		super();
		this.table = table;
	}
	
	@Override
	public void exMouseReleased(MouseEvent e) {
		
		if(SwingUtilities.isRightMouseButton(e)){

			int columnIndex = table.columnAtPoint(e.getPoint());
			int row = table.rowAtPoint(e.getPoint());
			// The part comes from the model column, so it stays correct when columns are
			// reordered, while getValueAt below takes the view index.
			int modelIndex = table.convertColumnIndexToModel(columnIndex);
			int bui = MHUtil.convertTableColToBui(modelIndex);
			
			if(row < 0 || columnIndex < 0) return;
			Object o = table.getValueAt(row, columnIndex);
			if(o instanceof JCheckBox == false) return; 
			String name = ((JCheckBox)o).getText();
			
			AEquip ae = MHMaster.ALLEQUIP.get(bui).get(name);
			
			if(ae == null || ae.isNull()) return;
			
			jpm = new JPopupMenu();
			jpm.add(new JLabel("　■"+ae.name+"■"));
			MHUtil.addDetailMenu(jpm, ae);
			jpm.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
