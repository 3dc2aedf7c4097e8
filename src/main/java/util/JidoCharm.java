/*
 * Fixed charm with 10 points in the "自动防御" skill, hunter rank 99 and village rank 3.
 */
package util;

import parser.Charm;
import parser.MHMaster;

/**
 * 「斗士的护石」
 * 
 */
public class JidoCharm extends Charm {
  public JidoCharm() {
    super(0);
    name = "斗士的护石";
    setKeis(new int[][] { { MHMaster.KEI_NAME.indexOf("自动防御"), 10 } });
    this.hunterRank = new Rank(99);
    this.villageRank = new Rank(3);
  }
}
