package util;

import parser.AEquip;

/**
 * 武器孔数を防具として扱うための装備
 * 
 */
public class BukiEquip extends AEquip {
  public BukiEquip(int slot) {
    super(slot);
    // For slot 2 the name reads "武器孔数（2）".
    name = new StringBuilder("武器孔数（").append(slot).append("）").toString();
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
