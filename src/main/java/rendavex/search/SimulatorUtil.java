/*
 * Static helpers for the search. They build bitmask subset sums of skill points and scale
 * decoration points. They also list empty-slot combinations and give each one a packed key. The
 * rest check totals against target and required arrays indexed by the same bitmask.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.List;

public class SimulatorUtil {

	/** 各スキルの組み合わせ(ビットパターン)ごとのポイント合計を作成 */
	public final static int[] getTotalArraysTanpin(int[] 装P) {
		// Bit i of an index selects skill i, and each new bit copies all lower patterns plus its
		// own value. Example: [2,3] gives [0,2,3,5].
		int line = 装P.length;
		int patSize = 1 << line;
		int[] 装P計 = new int[patSize];
		for (int i = 0; i < line; i++) {
			int patIndex = 1 << i;
			装P計[patIndex] = 装P[i];
			int p = 装P計[patIndex];
			for (int j = 1; j < patIndex; j++) {
				装P計[patIndex + j] = p + 装P計[j];
			}

		}
		return 装P計;
	}

	public static int[][][] baika(int[][][] decopoint, int bai) {
		// Returns new arrays with every value multiplied by bai; the input arrays are not changed.
		int[][][] resss = new int[decopoint.length][0][0];

		for (int i = 0; i < resss.length; i++) {
			int[][] ress = new int[decopoint[i].length][0];

			for (int j = 0; j < ress.length; j++) {
				int[] res = new int[decopoint[i][j].length];
				for (int k = 0; k < res.length; k++) {
					res[k] = decopoint[i][j][k] * bai;
				}
				ress[j] = res;
			}
			resss[i] = ress;
		}
		return resss;
	}

	public static int[][] getAkiCon(int pat, int n) {
		List<int[]> result = new ArrayList<int[]>();
		// Produces every multiset of 1 to n sizes from 1 to pat, as counts at indexes 1..pat.
		// Recursion only goes on to sizes at or above the last one, so each multiset appears once.
		// Example for pat=2, n=2: [0,1,0], [0,2,0], [0,1,1], [0,0,1], [0,0,2].
		getAkiCon(pat, n, 1, 1, new int[pat + 1], result);
		return result.toArray(new int[0][0]);
	}

	private static void getAkiCon(int inipat, int inin, int pat, int n,
			int[] before, List<int[]> result) {
		if (n > inin)
			return;

		for (int i = pat; i <= inipat; i++) {
			int[] next = new int[before.length];
			System.arraycopy(before, 0, next, 0, before.length);
			next[i]++;
			result.add(next);
			getAkiCon(inipat, inin, i, n + 1, next, result);
		}
	}

	public static int akiConKey(int[] akiCon) {
		int result = 0;
		for (int i = 1; i < akiCon.length; i++) {
			// Uses three bits per size, so counts must stay below 8 to keep keys distinct; [0,1,2]
			// gives 1+16=17.
			result += akiCon[i] << ((i - 1) * 3);
		}
		return result;
	}

	public static int isTarget(int[] total, int[] 目標) {

		int _目標長 = 目標.length;
		int result = 0;
		// Checks only the single-skill patterns 1, 2, 4 and so on; the result has a bit set for
		// each skill still below its target.
		for (int i = 1; i < _目標長; i <<= 1) {
			if (total[i] < 目標[i]) {
				result |= i;
			}

		}
		return result;
	}

	public static boolean 打ち切る(int[] total, int[] 必須, int patIndex) {

		// 必須を満たせなければ打ち切る
		if (total[patIndex] < 必須[patIndex]) {
			return true;
		}
		return false;// 次にいく
	}

	public static boolean 次行く(int[] total, int[] 必須) {
		int len = 必須.length;
		for (int i = 1; i < len; i++) {

			// 最低1つでも必須を満たせなければ打ち切る
			if (total[i] < 必須[i]) {
				return true;
			}
		}
		// 全て必須を満たせているので完成
		return false;

	}

	public static int getSearchIndex(int[] total, int[] 目標) {
		int max = -1;
		int result = -1;
		for (int i = 0; i < 目標.length; i++) {
			// Picks the index with the largest positive shortfall, keeping the first on ties;
			// returns -1 when nothing is short.
			int sa = 目標[i] - total[i];
			if (sa > 0 && sa > max) {
				max = sa;
				result = i;
			}
		}
		return result;
	}

}
