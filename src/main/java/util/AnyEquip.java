/*
 * Placeholder armor entries. The slot constructor builds the 1-3 slot entries, and the no-arg
 * constructor builds the body-copy entry with BAIKA_FLG in its skill pair; IDs are 500 plus the
 * slot.
 */
package util;

import parser.AEquip;

/**
 * 【身系统复制】【1孔装备】【2孔装备】【3孔装备】用の防具
 * 
 */
public class AnyEquip extends AEquip {
  public AnyEquip(int slot) {
    super(slot);
    name = MHConst.ANY_NAME[slot];
    ID = 500 + slot;
  }
  
  public AnyEquip() {
    // 身系统复制
    super(0);
    name = MHConst.ANY_NAME[0];
    keis = new int[][] { { MHConst.BAIKA_FLG, MHConst.BAIKA_FLG } };
    ID = 500;
  }
  
  /**
   * Searches the prebuilt row for the given part linearly by name, returning null when nothing
   * matches.
   */
  public static AEquip getAnyEquip(String name, int bui) {
    AnyEquip[] anys = MHConst.ANY_EQUIP[bui];
    for (int i = 0; i < anys.length; i++) {
      if (anys[i].name.equals(name)) {
        return anys[i];
      }
    }
    return null;
  }

  @Override
  public boolean isAny() {
    return true;
  }
}
