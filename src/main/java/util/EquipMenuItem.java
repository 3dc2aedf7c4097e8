/*
 * Popup item that carries an equipment piece together with its action: exclude, fix or expand. The
 * constructor picks the label from the action, and listeners query the action through the
 * is-methods.
 */
package util;

import javax.swing.JMenuItem;

import parser.AEquip;

public class EquipMenuItem extends JMenuItem {
  public static enum Syori {
    JYOGAI, KOTEI, TENKAI
  }

  private static final long serialVersionUID = 1L;

  private AEquip aequip;
  private Syori syori;

  public EquipMenuItem(AEquip aequip, Syori syori) {
    this.aequip = aequip;
    this.syori = syori;
    // Any action other than JYOGAI or KOTEI, including null, gets the expand label.
    if (isJyogai()) {
      setText("追加到排除装备");
    } else if (isKotei()) {
      setText("设置为固定装备");
    } else {
      setText("展开");
    }
  }

  public AEquip getAequip() {
    return aequip;
  }

  public boolean isJyogai() {
    if (syori == Syori.JYOGAI) {
      return true;
    }
    return false;
  }

  public boolean isKotei() {
    if (syori == Syori.KOTEI) {
      return true;
    }
    return false;
  }

  public boolean isTenkai() {
    if (syori == Syori.TENKAI) {
      return true;
    }
    return false;
  }
}
