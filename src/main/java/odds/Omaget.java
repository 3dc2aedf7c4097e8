/*
 * Simulates one random item draw from a seed. Before each draw the seed is passed through rnd, and
 * the new value picks the first skill and its points, whether a second skill exists, that skill's
 * sign range and points, and then a slot count. The constructor uses omakbn to pick the OmaSkill
 * tables that supply names and point limits, and FURUSLO supplies the slot thresholds. The result
 * is one comma-separated line: name1, point1, name2, point2, slots and a grade from 0 to 2.
 */
package odds;

public class Omaget {

	private static String			DLM		= ",";

	private Object[][]				SKILL1	= null;
	private Object[][]				SKILL2	= null;

	private int						omakbn	= 0;					// 0:フル,1:ヒカ,それ以外:ナゾ

	public Omaget(int omakbn){
		this.omakbn = omakbn;
		if(this.omakbn == 0){
			SKILL1 = OmaSkill.SKILL[OmaSkill.FURU1];
			SKILL2 = OmaSkill.SKILL[OmaSkill.FURU2];
		}else if(this.omakbn == 1){
			SKILL1 = OmaSkill.SKILL[OmaSkill.HIKA1];
			SKILL2 = OmaSkill.SKILL[OmaSkill.HIKA2];
		}else{
			SKILL1 = OmaSkill.SKILL[OmaSkill.NAZO1];
			// Kinds other than 0 and 1 have no second table, and isSkill2 also returns false for
			// them, so getSkill2 is never reached with a null SKILL2.
			SKILL2 = null;
		}
	}

	public String omaget(int n){
		// Every draw advances the seed once before it is used, so inserting or reordering a step
		// shifts every later result.
		n = rnd(n);// 1.1.1 おまか1です
		int skill1 = getSkill1(n);
		n = rnd(n);// 1.1.2 おまか2は1点数です
		int point1 = getPoint1(n, skill1);
		n = rnd(n);// 1.2.スキル2の有無を決めます
		// -9999 marks an absent second skill; toString and getRankPoint treat the second skill as
		// present only when skill2 >= 0.
		int skill2 = -9999;
		int point2 = -9999;
		if(isSkill2(n) && SKILL2 != null){
			n = rnd(n);// 1.3 おまか3はスキル2です
			skill2 = getSkill2(n);
			n = rnd(n);// 1.4 おまか4は点数2の最大値Bと最小値Cを決めます
			int[] maxmin = getPoint2MaxMin(n, skill2);
			n = rnd(n);// 1.5 点数2が決まります
			point2 = getPoint2(n, maxmin);
		}

		n = rnd(n);// 2 スロット数をきめます
		int slot = getSlot(n, skill1, point1, skill2, point2);

		return toString(skill1, point1, skill2, point2, slot);
	}

	public static int rnd(int n){
		if(n == 0){
			return 0xb0;
		}else{
			// 176n を 65363 で割った余りを乗算で求める
			int a1 = n << 4;
			// After the shifts, n holds 11n and a2 holds 176n. The next lines subtract floor(a2 /
			// 0xff53) * 0xff53 using a fixed-point multiply instead of a division. Example: rnd(1)
			// gives 176 = 0xb0, the same value rnd(0) returns.
			n = a1 - n * 4 - n;
			int a2 = n << 4;
			long b1 = a2 * 11367737L;
			long b2 = b1 / 4294967296L;
			long b3 = (a2 - b2) / 2;
			a2 -= ((b3 + b2) / 32768) * 0xff53;
			return a2 & 0xffff;
		}
	}

	public int getSkill1(int n){ return n % SKILL1.length; }

	public int getPoint1(int n, int skill1){
		int max = (Integer) SKILL1[skill1][OmaSkill.MAX];
		// Points run from 1 to the table's MAX; for example, n = 176 with MAX 13 gives 176 % 13 +
		// 1 = 8.
		return n % max + 1;
	}

	// 1.2.スキル2の有無を決めます
	public boolean isSkill2(int n){
		// m is n mod 100, so kind 0 takes a second skill for 75 of the 100 residues (0x19 to 99)
		// and kind 1 for 65 (0x23 to 99).
		int m = rndChange(n);
		switch (omakbn){
		case 0:
			if(m >= 0x19){
				return true;
			}else{
				return false;
			}
		case 1:
			if(m >= 0x23){
				return true;
			}else{
				return false;
			}
		default:
			return false;
		}
	}

	public int getSkill2(int n){ return n % SKILL2.length; }

	// 1.4 おまか4は点数2の最大値Bと最小値Cを決めます
	public int[] getPoint2MaxMin(int n, int skill2){
		int max = (Integer) SKILL2[skill2][OmaSkill.MAX];
		int min = (Integer) SKILL2[skill2][OmaSkill.MIN];

		// The low bit picks the sign range: odd gives 1 to MAX and even gives MIN to 0, so an even
		// draw can produce 0 points, which later counts as no second skill.
		if((n & 1) == 1){
			return new int[] { 1, max };
		}else{
			return new int[] { min, 0 };
		}
	}

	// 1.5 点数2が決まります
	public static int getPoint2(int n, int[] maxmin){
		int min = maxmin[0];
		int max = maxmin[1];

		// Example: for {MIN -3, 0} and n = 10, the result is 10 % 4 + (-3) = -1.
		return n % (max - min + 1) + min;
	}

	// 2 スロット数をきめます
	public int getSlot(int n, int skill1, int point1, int skill2, int point2){

		// nn is n mod 100 and is compared with the cumulative thresholds in the row for this kind
		// and rank; the first index whose threshold is at least nn is the slot count, and 0 is
		// returned if nn exceeds them all.
		int nn = rndChange(n);

		int p = getRankPoint(skill1, point1, skill2, point2);

		int[] tbl = OmaSkill.FURUSLO[omakbn][p];

		for(int i = 0; i < tbl.length; i++){
			if(nn <= tbl[i]){
				return i;
			}
		}
		return 0;
	}

	public int getRankPoint(int skill1, int point1, int skill2, int point2){
		int max1 = (Integer) SKILL1[skill1][OmaSkill.MAX];

		float w1 = max1 / 10.0F;
		// Scales point1 to tenths of its MAX: MAX 13 with point1 13 gives 10.0, and point1 6 gives
		// about 4.6.
		float px = point1 / w1;
		if(skill2 >= 0){
			if(point2 > 0){
				// A second skill adds to the rank only when it has positive points and a different
				// name; for example, MAX 10 and point2 4 add 4.0.
				if(!SKILL1[skill1][OmaSkill.NAME].equals(SKILL2[skill2][OmaSkill.NAME])){
					int max2 = (Integer) SKILL2[skill2][OmaSkill.MAX];

					float w2 = max2 / 10.0F;
					px += point2 / w2;
				}
			}
		}

		// 整数にして
		// The cast truncates toward zero, e.g. 7.9 gives 7.
		return (int) px;
	}

	// 100 で割った余りを乗算で求める
	public static int rndChange(int n){
		// 1374389535 / 2^37 is about 1/100, so a holds n / 100 for the non-negative seeds used
		// here and n - a is n mod 100; for example, 176 gives 76.
		long a = 1374389535L * n;

		a = a >> 37;
		a *= 100;

		return (int) (n - a);
	}

	public String toString(int skill1, int point1, int skill2, int point2, int slot){
		StringBuilder sb = new StringBuilder();
		sb.append(SKILL1[skill1][OmaSkill.NAME]);
		sb.append(DLM).append(point1);

		if(skill2 >= 0){
			// Empty name and point fields keep the line at six fields when the second skill is
			// absent, repeats the first name, or has 0 points.
			if(SKILL1[skill1][OmaSkill.NAME].equals(SKILL2[skill2][OmaSkill.NAME])){
				sb.append(DLM).append(DLM);
			}else{
				if(point2 != 0){
					sb.append(DLM).append(SKILL2[skill2][OmaSkill.NAME]);
					sb.append(DLM).append(point2);
				}else{
					sb.append(DLM).append(DLM);
				}
			}
		}else{
			sb.append(DLM).append(DLM);
		}

		sb.append(DLM).append(slot);

		sb.append(DLM);
		// The grade adds two per slot to the rank: rank 7 with 3 slots gives 13, which is grade 2
		// for kind 0 and grade 1 for the others.
		int p = getRankPoint(skill1, point1, skill2, point2) + (slot * 2);

		if(omakbn == 0 && p >= 13){
			sb.append(2);
		}else if(p >= 8){
			sb.append(1);
		}else{
			sb.append(0);
		}

		return sb.toString();
	}

}
