/*
 * Builds one table row from a run of armor pieces: slot 0 holds the rarity of the last non-null
 * piece (0 if there is none), and each later slot holds a checkbox named after its piece or a
 * shared blank label. One constructor ticks the pieces missing from the exclusion sets, and the
 * other ticks only the fixed piece and groups the boxes by part.
 */
package ui.sibo;

import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import parser.AEquip;
import parser.Sibori;

import util.MHConst;
import util.MHUtil;

public class EquipLine {
	
	/**
	 * [0]レア度の数字
	 * [1]頭1防具のチェックボックスまたはnullLabel
	 * [2]頭2防具のチェックボックスまたはnullLabel
	 * [3]胴防具のチェックボックスまたはnullLabel
	 * [4]腕防具のチェックボックスまたはnullLabel
	 * [5]腰防具のチェックボックスまたはnullLabel
	 * [6]脚防具のチェックボックスまたはnullLabel
	 */
	private Object[] checks;
	
	/**
	 * Shared by all rows, so it must stay empty.
	 */
	private static final JLabel nullLabel = new JLabel();
	
	public EquipLine(Sibori sibori, AEquip... ae){

		checks = new Object[ae.length+1];
		int rare = 0;
		for(int i=0;i<ae.length;i++){
			AEquip equip = ae[i];
			if(equip == null){
				checks[i+1] = nullLabel;
			}else{
				JCheckBox equipBox = new JCheckBox(equip.name);
				checks[i+1] = equipBox;
				equipBox.setFont(MHConst.FONT_PLAIN);
				
				rare = equip.rare;
				Set<String> outSet = sibori.getOutSets()[equip.bui];
					
				// A name in its part's out set starts unticked.
				equipBox.setSelected(!outSet.contains(equip.name));
			}
		}
		checks[0] = rare;
	}
	
	public EquipLine(Sibori sibori, ButtonGroup[] bg, AEquip... ae){
		checks = new Object[ae.length+1];
		int rare = 0;
		for(int i=0;i<ae.length;i++){
			AEquip equip = ae[i];
			int tableCol = i+1;
			if(equip == null){
				checks[tableCol] = nullLabel;
				continue;
			}
			
			checks[tableCol] = new JCheckBox(equip.name);
			
			JCheckBox jcb = (JCheckBox)checks[tableCol];
			
			jcb.setFont(MHConst.FONT_PLAIN);
			
			rare = equip.rare;
			// Boxes of one part share a group, so across all rows at most one box per part stays
			// ticked.
			bg[MHUtil.convertTableColToBui(tableCol)].add(jcb);
			
			String fixEquip = sibori.getFixEquips()[equip.bui];
			jcb.setSelected(equip.name.equals(fixEquip));
		}
		
		checks[0] = rare;
	}
	
	public Object[] get(){
		return checks;
	}

}
