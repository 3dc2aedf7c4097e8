/*
 * Placeholder charm standing for any charm with a given slot count. The name is read from
 * ANY_CHARM_NAME, so the slot must be 0-3, and the ID is 500 plus the slot.
 */
package util;

import parser.Charm;

/**
 * 【護石】用の Charm
 * 
 */
public class AnyCharm extends Charm {

  public AnyCharm(int slot) {
    super(slot);
    name = MHConst.ANY_CHARM_NAME[slot];
    ID = 500 + slot;
  }

  @Override
  public boolean isAny() {
    return true;
  }
  
  @Override
  public String getDispName() {
    return name;
  }
  
  @Override
  public String getSimpleName() {
    return name;
  }
}
