/*
 * Builds the lower options panel for the search screen with hand-placed components: two
 * exclusion/fixed check boxes, a summary-search box and a search-limit field. Only one of the two
 * exclusion boxes is visible at a time, picked by MHGlobal.PARAM.type (1 or 2). A box can be
 * checked only while MHUtil reports an exclusion or fixed setting. The summary box is copied into
 * MHGlobal.PARAM.matome on each click, and it is restored from the saved status when one loads.
 */
package ui.sim;

import event.MHEventListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.MHConst;
import util.MHGlobal;
import util.MHProperties;
import util.MHSave;
import util.MHUtil;

public class OpeSouthPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  
  private JCheckBox[] jyogai = new JCheckBox[2];
  /**
   * Static flag, so it is shared by every listener of every instance; a call that arrives while it
   * is set returns at once.
   */
  private static boolean updating = false;
  private JCheckBox matome;
  private static JLabel ganbaLabel;
  public JTextField ganba;

  public OpeSouthPanel() {
    // レイアウト設定
    setLayout(null);
    addMouseListener(new SkillClick());
    
    // 1,2-使用排除・固定チェックボタンの定義
    for (int i = 0; i < jyogai.length; i++) {
      jyogai[i] = new JCheckBox("使用排除・固定");
      jyogai[i].setSize(new Dimension(130, 20));
      jyogai[i].addActionListener(new MHEventListener() {
        @Override
        public void exActionPerformed(ActionEvent e) {
          if (updating) {
            return;
          }
          updating = true;

          // 除外・固定の設定が無い場合はチェックを許可しない
          JCheckBox jc = (JCheckBox) e.getSource();
          // For example, with neither setting present, a user's tick is undone at once, so the box
          // can only be on when a setting exists.
          if (jc.isSelected() && !MHUtil.isJyogaiSetting() && !MHUtil.isKoteiSetting()) {
              jc.setSelected(false);
          }
          
          updating = false;
        }
      });
      jyogai[i].addMouseListener(new SkillClick());
      add(jyogai[i]);
    }
    
    // 3-概括検索ボタンを設定
    matome = new JCheckBox("概括搜索装备");
    matome.setSize(new Dimension(130, 20));
    matome.addActionListener(new MHEventListener() {
      @Override
      public void exActionPerformed(ActionEvent e) {
        // Keeps the global search parameter equal to the box after each click.
        MHGlobal.PARAM.matome = matome.isSelected();
      }
    });
    matome.addMouseListener(new SkillClick());
    add(matome);
    
    // 4-検索上限
    ganbaLabel = new JLabel(" 搜索上限");
    ganbaLabel.setSize(new Dimension(60, 25));
    add(ganbaLabel);
    // The search limit starts at DEFAULT_GANBA as free text; nothing here parses or range-checks it.
    ganba = new JTextField(Integer.toString(MHConst.DEFAULT_GANBA));
    ganba.addMouseListener(new SkillClick());
    add(ganba);
    ganba.setSize(new Dimension(71, 25));
    
    // 各部品の位置を設定
    setLocation();
    
    // 前回の設定を読み込み
    MHProperties mhp = MHSave.loadStatus();
    // With no saved status, the box stays unchecked and PARAM.matome is left as it was.
    if (mhp != null) {
      // 概括検索
      matome.setSelected(mhp.isMatome());
      MHGlobal.PARAM.matome = mhp.isMatome();
    }
    // PARAM.type is already restored by OpeNorthPanel; show the box of that type.
    setComboVisible();
  }
  
  // 各部品の位置を設定
  private void setLocation() {
    // 数値定義
    int xMar = 0; // 横余白
    int yMar = 0; // 縦余白
    int ySpace = 0; // ラベルの縦間
    // Heights stack downward: the exclusion row is at y 0, the summary box at 20, and the limit
    // row at 20+20+2 = 42, with the field at x 60.
    int y = 0; // Ｙ軸
    
    // 1.使用排除・固定チェックボタンの設定
    // jyogai[0], jyogai[1]は同時に表示されないためそれぞれに同じLocationをセット
    jyogai[0].setLocation(xMar, yMar + y);
    jyogai[1].setLocation(xMar, yMar + y);
    // Starts hidden; setComboVisible later shows the box that matches the current type.
    jyogai[1].setVisible(false);
    y += jyogai[0].getHeight() + ySpace;

    // 2.概括探索
    matome.setLocation(xMar, yMar + y);
    y += matome.getHeight() + ySpace + 2;
    
    // 3.検索上限
    // ganbaはganbaLabelの右隣に配置
    ganbaLabel.setLocation(xMar, yMar + y);
    ganba.setLocation(xMar + ganbaLabel.getWidth(), yMar + y);
  }
  
  
  /**
   * Unchecks the current type's box if no exclusion or fixed setting remains, then shows that
   * type's box.
   */
  public void updateJyogaiKoteiCombo() {
    
    JCheckBox jc = getJyogaiCombo();
    if (jc.isSelected() && !MHUtil.isJyogaiSetting() && !MHUtil.isKoteiSetting()) {
      jc.setSelected(false);
    }
    setComboVisible();

  }
  
  /**
   * Sets the current box to true exactly when any exclusion or fixed setting exists.
   */
  public void setJyogaiKoteiSetting() {
    JCheckBox jc = getJyogaiCombo();
    jc.setSelected(MHUtil.isJyogaiSetting() || MHUtil.isKoteiSetting());

    setComboVisible();
  }
  
  private JCheckBox getJyogaiCombo() {
    // Type 1 maps to jyogai[0] and type 2 to jyogai[1]; any other type throws
    // ArrayIndexOutOfBoundsException.
    return jyogai[MHGlobal.PARAM.type - 1];
  }
  public void setComboVisible(){
    // A type other than 1 or 2 hides both boxes.
    jyogai[0].setVisible(MHGlobal.PARAM.type == 1);
    jyogai[1].setVisible(MHGlobal.PARAM.type == 2);
  }
  
  
  /**
   * Reads only the box of the current type, not the hidden one.
   */
  public boolean isJyogaiSelected() {
    return getJyogaiCombo().isSelected();
  }
  public boolean isMatomeSelected(){
    return matome.isSelected();
  }
  
}
