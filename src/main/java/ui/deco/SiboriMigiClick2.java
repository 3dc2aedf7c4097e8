/*
 * Right-click handler for a filter combo: when index 2, a fixed equipment name, is selected, it
 * looks that name up for the combo's body part and pops up the name with its detail menu at the
 * cursor.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import parser.AEquip;
import parser.MHMaster;

import util.MHUtil;

public class SiboriMigiClick2 extends MHEventListener {
	private JPopupMenu jpm;
	private int bui;
	
	public SiboriMigiClick2(int i,int j) {
		jpm = new JPopupMenu();
		// j is the combo position, converted once here to the body part used for the equipment
		// lookup.
		bui = MHUtil.convertJyogaiPosToBui(j);
	}
	
	@Override
	public void exMouseReleased(MouseEvent e) {
		JComboBox combo = (JComboBox)e.getSource();
		if (SwingUtilities.isRightMouseButton(e)) {
			// A new popup on each right-click release, so detail entries from earlier clicks do
			// not pile up.
			jpm = new JPopupMenu();
			if(combo==null||combo.getSelectedIndex()!=2)return;		//防具固定シブリじゃないときは返す
			String name = (String)combo.getItemAt(2);
			
			//選択された防具の取得
			AEquip ae = MHMaster.ALLEQUIP.get(bui).get(name);
			if(ae.isNull())return;
			
			jpm.add(new JLabel("　■" + name + "■"));
			MHUtil.addDetailMenu(jpm, ae);
			jpm.show(e.getComponent(),e.getX(),e.getY());
		}
	}
}
