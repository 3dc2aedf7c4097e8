/*
 * Generic charm, built either from a ready skill table or from one CSV line that also sets the ID,
 * slot count and ranks.
 */
package util;

import parser.Charm;
import parser.MHMaster;

/**
 * ダミー護石
 * 
 */
public class DummyCharm extends Charm {
  public DummyCharm(int slot, int[][] keis) {
    super(slot);
    this.name = "【护石】";
    super.setKeis(keis);
  }

  public DummyCharm(int n, String line, int omakbn) {
    super(0);
    this.name = "【护石】";

    int idx = 0;
    // Columns are skill1, points1, skill2, points2, slot. split drops trailing empty strings, so
    // the slot column must be non-empty. For example, "X,4,,,1" gives one pair {index of X, 4} and
    // slot 1.
    String[] col = line.split(",");
    String s1 = col[idx++];
    String p1 = col[idx++];
    String s2 = col[idx++];
    String p2 = col[idx++];
    String slot = col[idx++];

    this.ID = n;

    // 必ず一つは設定されている筈なのでこれは気にせず
    int kei1 = MHMaster.KEI_NAME.indexOf(s1);

    int kei2 = MHMaster.KEI_NAME.indexOf(s2);

    // points2 is parsed only when skill2 is present.
    if (s2.length() > 0) {
      super.setKeis(new int[][] { { kei1, Integer.parseInt(p1) },
          { kei2, Integer.parseInt(p2) } });
    } else {
      super.setKeis(new int[][] { { kei1, Integer.parseInt(p1) } });
    }

    this.slot = Integer.parseInt(slot);

    // omakbn values 2, 1 and anything else set hunter/village ranks to 1/3, 4/6 and 5/99.
    if (omakbn == 2) {
      this.hunterRank = new Rank(1);
      this.villageRank = new Rank(3);
    } else if (omakbn == 1) {
      this.hunterRank = new Rank(4);
      this.villageRank = new Rank(6);
    } else {
      this.hunterRank = new Rank(5);
      this.villageRank = new Rank(99);
    }
  }
}
