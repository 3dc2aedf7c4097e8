/*
 * Treats the weapon's slot count as a piece of equipment, so both the displayed slots and the
 * total slots come from slot alone.
 */
package util;

import parser.AEquip;

/**
 * 武器孔数を防具として扱うための装備
 * 
 */
public class BukiEquip extends AEquip {
  public BukiEquip(int slot) {
    super(slot);
    name = "武器孔数（" + slot + "）";
  }

  @Override
  public String getDispSlot() {
    return "" + slot;
  }
  
  @Override
  public int getTotalSlot(){
    return slot;
  }
}
