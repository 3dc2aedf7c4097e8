/*
 * Static tables for generating charms. SKILL lists, for each charm kind indexed by FURU1 to NAZO1,
 * rows of a name, a maximum and a minimum point value, read through NAME, MAX and MIN. FURUSLO
 * holds slot thresholds for each class and rank point and is filled once in the static block.
 * OMA_ORDER fixes the sort order of charm lists.
 */
package odds;

import java.util.Arrays;
import java.util.List;

/**
 * お守りのスキルテーブル<br>
 * 各行は {系統名, 最大値, 最小値}
 */
public class OmaSkill {

	public static final int NAME = 0;
	public static final int MAX = 1;
	public static final int MIN = 2;

	public static final int FURU1 = 0;
	public static final int FURU2 = 1;
	public static final int HIKA1 = 2;
	public static final int HIKA2 = 3;
	public static final int NAZO1 = 4;

	public static final Object[][][] SKILL = {
		// FURU1
		{ { "攻击", 10, -5 }, { "防御", 10, -5 }, { "体力", 10, -5 }, { "匠", 5, -3 },
			{ "装填", 5, -3 }, { "回复", 10, -5 } },
		// FURU2
		{ { "攻击", 7, -3 }, { "防御", 7, -3 }, { "体力", 7, -3 }, { "回复", 7, -3 } },
		// HIKA1
		{ { "攻击", 6, -3 }, { "防御", 6, -3 }, { "回复", 6, -3 } },
		// HIKA2
		{ { "体力", 5, -2 }, { "匠", 3, -2 } },
		// NAZO1
		{ { "攻击", 4, -2 }, { "防御", 4, -2 }, { "体力", 4, -2 } },
	};

	/**
	 * [お守区分][ランクポイント0～20] = スロット数0～3になる n % 100 の上限値<br>
	 * ポイントが高いほどスロットが付きにくい
	 */
	public static final int[][][] FURUSLO = new int[3][21][];

	static {
		for (int p = 0; p <= 20; p++) {
			// At point 0, class 0 gets {40, 70, 95, 99}; at point 20 it gets {60, 80, 95, 99},
			// since p / 2 truncates. Every array ends at 99, so each remainder from 0 to 99 meets
			// some threshold.
			FURUSLO[0][p] = new int[] { 40 + p, 70 + p / 2, 95, 99 };
			FURUSLO[1][p] = new int[] { 50 + p, 85, 99 };
			FURUSLO[2][p] = new int[] { 60 + p, 99 };
		}
	}

	/**
	 * お守り一覧の並び順
	 */
	public static final List<String> OMA_ORDER = Arrays.asList("攻击", "防御", "体力", "匠", "装填",
			"回复", "攻防", "自动防御");
}
