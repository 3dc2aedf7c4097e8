/*
 * Handles a change on one filter combo: impossible choices fall back to index 0, and the result is
 * stored in the Sibori for this type and body part. Totals are recomputed when tab 2 is showing.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import parser.Sibori;

import ui.Top;

import util.MHGlobal;
import util.MHUtil;

public class SiboriComboChange extends MHEventListener {
	
	private int type,bui;
	private Sibori sibori;
	/**
	 * Shared by all instances, so the setSelectedIndex call inside the handler, which can fire
	 * this action again, returns at once instead of recursing.
	 */
	private static boolean updating = false;
	
	public SiboriComboChange(int typeIndex,int buiIndex,Sibori sibori) {
		type = typeIndex;
		//コンボボックスの位置を部位に変換
		bui = MHUtil.convertJyogaiPosToBui(buiIndex);
		this.sibori = sibori;
	}
	
	@Override
	public void exActionPerformed(ActionEvent e) {
		
		if(updating)return;
		updating = true;
		
		JComboBox c = (JComboBox)e.getSource();
		int index = c.getSelectedIndex();
		
		//選べない項目のときは「全部」に戻す
		if(index==1 && sibori.outSet[type][bui].isEmpty()) {
			index = 0;
		} else if(index==2 && sibori.fixEquip[type][bui]==null) {
			index = 0;
		}
		c.setSelectedIndex(index);
		sibori.index[type][bui] = index;
		
		//再計算する
		if(Top.jtp.getSelectedIndex()==2) {
			MHGlobal.koteiSiteiPanel.dispTotalSozai();
		}
		updating = false;
	}
}
