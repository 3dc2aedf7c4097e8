/*
 * Builds a 2 by 7 grid of filter combo boxes, one row per equipment type, each wired to
 * SiboriComboChange and SiboriMigiClick2. update copies indices and fixed names from a Sibori into
 * the combos and shows only the row for the current type.
 */
package ui.deco;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import parser.Sibori;

import util.MHGlobal;
import util.MHUtil;

/** コンボボックスの生成 */
public class SiboriCombos {
	
	//コンボボックスのサイズ
	private static final Dimension comboDim = new Dimension(155, 25);
	//コンボボック格納変数
	private JComboBox[][] combos;
	
	//コンストラクタ
	public SiboriCombos(Sibori sibori) {
		// Row 0 is used when PARAM.type is 1 and row 1 otherwise; the seven columns are combo
		// positions, mapped to body parts by convertJyogaiPosToBui.
		combos = new JComboBox[2][7];
		List<Object> item = new ArrayList<Object>();
		item.add("\u5168\u90e8");
		item.add("\u4f7f\u7528\u6392\u9664\u8bbe\u7f6e");
		for(int i = 0;i<combos.length;i++) {
			for(int j = 0;j<combos[i].length;j++) {
				//武器防具とも同じ項目
				combos[i][j] = new JComboBox(item.toArray());
				combos[i][j].setSize(comboDim);
				combos[i][j].addActionListener(new SiboriComboChange(i,j,sibori));
				combos[i][j].addMouseListener(new SiboriMigiClick2(i,j));
			}
		}
	}
	
	//自分自身を引数のコンポーネントに追加
	public void addThis(JComponent comp) {
		for(int i = 0;i<combos.length;i++) {
			for(int j = 0;j<combos[i].length;j++) {
				comp.add(combos[i][j]);
			}
		}
	}
	
	//パラメータを元に更新
	public void update(Sibori sibori) {
		int[][] index = sibori.index;
		String[][] fixEquips = sibori.fixEquip;
		int typeIndex = MHGlobal.PARAM.type==1 ? 0 : 1;
		for(int i = 0,bui;i<combos.length;i++) {
			for(int j = 0;j<combos[i].length;j++) {
				bui = MHUtil.convertJyogaiPosToBui(j);
				String fixName = fixEquips[i][bui];
				JComboBox jc = combos[i][j];
				int idx = index[i][bui];
				
				//防具固定シブリのときの処理
				if(fixName!=null) {
					// With a fixed name present, entries from index 2 on are removed and the name
					// appended, so index 2 selects it.
					for(int k = 2;k<jc.getItemCount();k++) {
						jc.removeItemAt(k);
					}
					jc.addItem(fixName);
				}
				// The stored index must fit the current item count; 2 is valid only after a fixed
				// name has been appended.
				jc.setSelectedIndex(idx);
				// Only the row for the current parameter type is visible.
				jc.setVisible(i==typeIndex);
			}
		}
	}
	
	public void clear() {
		JComboBox[] combo = getParamCombos();
		for(int j = 0;j<combo.length;j++) {
			
			JComboBox jc = combo[j];
			for(int k = 2;k<jc.getItemCount();k++) {
				jc.removeItemAt(k);
			}
			jc.setSelectedIndex(0);
		}
	}
	
	//コンボボックスの返却
	public JComboBox[][] getCombos(){
		return combos;
	}
	public JComboBox[] getParamCombos() {
		// Same type-to-row rule as update.
		int typeIndex = MHGlobal.PARAM.type==1 ? 0 : 1;
		return combos[typeIndex];
	}
}
