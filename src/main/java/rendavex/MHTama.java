/*
 * Enumerates, for each slot budget from 0 to 3, every multiset of decorations whose slot costs add
 * up to exactly that budget. It sums the value columns of each multiset and drops any sum that
 * another sum beats or matches. Each decoration row holds its slot cost in column 0 followed by
 * its values. exec must run before getResult or getResult2: it fills 珠パターン through setTamaPattern,
 * sizes and fills 値パターン from those patterns through setAtaiPattern, then builds 重複下位抜き with
 * getCleanPattern.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.MHUtil;

public class MHTama {
    /*
     * 4スロまで探索
     */
    private static final int MAXSLOSIZE = 4;

    /*
     * 装飾品リスト
    *   [スロット]
    *   　[自分]
    *   　　[値1, 値2, ...]
     */
    private int[][][] tama = new int[MAXSLOSIZE][0][0];

    /*
    *珠パターン
   *   [スロット]
   *   　[パターン]
   *   　　[装飾品ID1, 装飾品ID2, ...]
    */
    private int[][][] 珠パターン;
    /**
     * Index of the last filled row per budget, starting at -1, so a budget with n patterns ends at
     * n - 1.
     */
    private int[] 珠パターンIndex;

    /*
     * 装飾品パターンの値リスト
     *   [スロット]
     *   　[パターン]
     *   　　[値1, 値2, ...]
     */
    private int[][][] 値パターン;
    private int[] 値パターンIndex;

    /*
    * 値パターンの内、重複の下位を抜いた結果
   *   [スロット]
   *   　[パターン]
   *   　　[値1, 値2, ...]
    */
    private int[][][] 重複下位抜き;

    /**
     * With MAXSLOSIZE 4, every budget from 0 to 3 takes the same decoration table.
     */
    public MHTama(int[][] tama) {
        for(int i = 0; i < MAXSLOSIZE; i++) {
            //銃砲スロット追加
            if(i <= 3) {
                this.tama[i] = tama;
            } else {
                this.tama[i] = getGunTama(tama, i - 3);
            }
        }
    }

    /**
     * Keeps, in order, the rows whose slot cost in column 0 is at most maxSlo.
     */
    private int[][] getGunTama(int[][] tama, int maxSlo) {
        List<int[]> res = new ArrayList<int[]>();
        for(int[] t : tama) {
            if(t[0] <= maxSlo) {
                res.add(t);
            }
        }
        int[][] result = new int[res.size()][0];
        for(int i = 0; i < res.size(); i++) {
            result[i] = res.get(i);
        }
        return result;
    }

    public int[][][] getResult() {
        return 重複下位抜き;
    }

    public int[][][] getResult2() {
        // Same shape as getResult, but each row drops column 0 (slots used), leaving only the
        // summed values.
        int[][][] result = new int[重複下位抜き.length][0][0];
        for(int i = 0; i < 重複下位抜き.length; i++) {
            int[][] src1 = 重複下位抜き[i];
            int[][] res1 = new int[src1.length][0];
            for(int j = 0; j < src1.length; j++) {
                int[] src = src1[j];
                int[] res = new int[src.length - 1];
                System.arraycopy(src, 1, res, 0, res.length);
                res1[j] = res;
            }
            result[i] = res1;
        }
        return result;
    }

    public void exec() {
        //珠パターンの検索
        珠パターン = new int[MAXSLOSIZE][999][9];
        珠パターンIndex = new int[MAXSLOSIZE];
        for(int i = 0; i < 珠パターンIndex.length; i++) {
            珠パターンIndex[i] = -1;
        }
        setTamaPattern();


        //装飾品パターン
        int len = tama[0].length == 0 ? 9 : tama[0][0].length;
        値パターン = new int[MAXSLOSIZE][][];
        値パターンIndex = new int[MAXSLOSIZE];

        for(int bslo = 0; bslo < MAXSLOSIZE; bslo++) {
            // One row for the empty pattern and one per decoration pattern.
            値パターン[bslo] = new int[珠パターンIndex[bslo] + 2][len];
            値パターンIndex[bslo] = 0;
            for(int i = 0; i < len; i++) {
                値パターン[bslo][値パターンIndex[bslo]][i] = 0; //装飾品なしのパターン
            }
        }
        // Row 0 of each budget stays the all-zero empty pattern, and setAtaiPattern fills rows
        // from 1 on, which is why the row count above is the pattern index plus 2.
        setAtaiPattern();

        //重複や下位と思われる値を除去
        重複下位抜き = getCleanPattern();
    }

    /*
     * 珠パターンの装飾品IDの組み合わせを探索して取得
     */
    private void setTamaPattern() {
        for(int bslo = 0; bslo < 珠パターン.length; bslo++) {
            tama(bslo, new int[0], 0, tama[bslo]);
        }
    }
    private void tama(int bslo, int[] pattern, int current, int[][] tama) {
        // Starting at current rather than 0 keeps indices non-decreasing, so each multiset appears
        // once. Example, budget 2 with d0 costing 1 and d1 costing 2: [0,0] and [1] are recorded,
        // and [0,1] (cost 3) is skipped.
        for(int i = current; i < tama.length; i++) {
            int[] nextPattern = new int[pattern.length + 1];
            System.arraycopy(pattern, 0, nextPattern, 0, pattern.length);
            nextPattern[pattern.length] = i;
            int useSlot = getSlot(nextPattern, tama);
            int slot = (bslo <= 3) ? bslo : bslo - 2;//銃珠調整
            // Only patterns filling the budget exactly are recorded; smaller ones only recurse, so
            // budget 2 does not list a lone one-slot decoration.
            if(useSlot < slot) {
                //スロットが余っているのでさらに追加
                tama(bslo, nextPattern, i, tama);
            } else if(useSlot == slot) {
                珠パターンIndex[bslo]++;
                // The table grows as needed; many one-slot decorations give more than 999 patterns.
                if(珠パターンIndex[bslo] == 珠パターン[bslo].length) {
                    珠パターン[bslo] = Arrays.copyOf(珠パターン[bslo], 珠パターンIndex[bslo] * 2);
                }
                珠パターン[bslo][珠パターンIndex[bslo]] = nextPattern;
            }
        }
    }

    //必要スロットを返す
    public int getSlot(int[] pattern, int[][] tama) {
        int result = 0;
        for(int i = 0; i < pattern.length; i++) {
            result += tama[pattern[i]][0];
        }
        return result;
    }

    /*
     * 値パターンを探索して取得
     */
    public void setAtaiPattern() {
        for(int bslo = 0; bslo < 珠パターン.length; bslo++) {
            //値計算
            for(int idx = 0; idx <= 珠パターンIndex[bslo]; idx++) {
                // Sized by budget 0's row width, which is shared by every budget; when that table
                // is empty the pattern index stays -1, so this loop does not run.
                int[] patTotal = new int[tama[0][0].length];
                for(int k = 0; k < 珠パターン[bslo][idx].length; k++) {
                    patTotal = MHUtil.plus(patTotal, tama[bslo][珠パターン[bslo][idx][k]]);
                }
                値パターンIndex[bslo]++;
                値パターン[bslo][値パターンIndex[bslo]] = patTotal;
            }
        }
    }

    /*
     * つかえない珠パターンや最低値を除去
     */
    private int[][][] getCleanPattern() {
        //結果
        int[][][] result = new int[MAXSLOSIZE][0][0];
        for(int i = 0; i < result.length; i++) {
            result[i] = getCleanPatternKobetu(i);
        }
        return result;
    }
    private int[][] getCleanPatternKobetu(int bslo) {
        //検索する
        int searchIndex = 値パターンIndex[bslo];

        //スロット数を超えるパターンを落とす
        int slot = (bslo <= 3) ? bslo : bslo - 2;//銃珠調整
        // Rows from the first one whose column 0 exceeds the budget onward are left out of the
        // cleaning range.
        for(int i = 0; i <= 値パターンIndex[bslo]; i++) {
            if(値パターン[bslo][i][0] > slot) {
                searchIndex = i - 1;
                break;
            }
        }

        boolean[] ng = new boolean[searchIndex + 1];
        int ngcount = 0;
        // Each surviving row is compared with every later surviving row. If row i loses, it is
        // marked and its inner loop stops; each later row it beats is marked as it is found. Rows
        // that are never marked keep their order in the result.
        for(int i = 0; i <= searchIndex; i++) {
            if(!ng[i]) {
                int[] currentPattern = 値パターン[bslo][i];
                for(int j = i + 1; j <= searchIndex; j++) {
                    if(!ng[j]) {
                        //結果によって削除するタマを考える
                        int isKai = isKai(currentPattern, 値パターン[bslo][j]);
                        if(isKai < 0) {
                            //i側が下位
                            ng[i] = true;
                            ngcount++;
                            break;
                        } else if(isKai > 0) {
                            //j側が下位
                            ng[j] = true;
                            ngcount++;
                        }
                    }
                }
            }
        }

        int[][] result = new int[searchIndex + 1 - ngcount][値パターン[bslo][0].length];
        int resultIndex = 0;
        for(int i = 0; i <= searchIndex; i++) {
            if(!ng[i]) {
                result[resultIndex++] = 値パターン[bslo][i];
            }
        }

        return result;
    }

    /**
     * どちらが下位か判定する
     * @param a
     * @param b
     * @return aが下位なら-1、優劣がつかなければ0、bが下位なら1
     */
    private static int isKai(int[] a, int[] b) {
        boolean isAKai = false;
        boolean isBKai = false;
        // Column 0 is skipped here because it holds slots used, not a value.
        for(int i = 1; i < a.length; i++) {
            if(a[i] < b[i]) {
                isAKai = true;
            } else if(a[i] > b[i]) {
                isBKai = true;
            }
        }
        // Example: a=[2,3,1], b=[2,3,2] returns -1, since a is lower only in the last value. A
        // split such as [1,4,0] vs [1,2,5] returns 0, and both are kept.
        if(isAKai) {
            if(isBKai) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if(isBKai) {
                return 1;
            } else {
                //値が同じなら0番目（使用スロット）が多いほうを下位とする
                if(a[0] > b[0]) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * Debug output of the decoration index patterns per budget, up to each budget's last filled
     * row.
     */
    public void printTamaResult() {
        System.out.println("//珠パターン//");
        for(int bslo = 0; bslo < 珠パターン.length; bslo++) {
            System.out.println("■bslo=" + bslo);
            for(int j = 0; j <= 珠パターンIndex[bslo]; j++) {
                System.out.println(Arrays.toString(珠パターン[bslo][j]));
            }
        }
        System.out.println("////");
    }

    public void printAtaiResult() {
        System.out.println("//装飾品の値リスト//");
        for(int bslo = 0; bslo < MAXSLOSIZE; bslo++) {
            System.out.println("■bslo=" + bslo);
            int ppIndex = 値パターンIndex[bslo];
            int[][] pp = 値パターン[bslo];
            for(int i = 0; i <= ppIndex; i++) {
                System.out.println(Arrays.toString(pp[i]));
            }
        }
        System.out.println("////");
    }

    public void printKainukiResult() {
        System.out.println("//重複下位抜きの値リスト//");
        for(int i = 0; i < 重複下位抜き.length; i++) {
            System.out.println("孔数" +i);
            for(int j = 0; j < 重複下位抜き[i].length; j++) {
                System.out.println(Arrays.toString(重複下位抜き[i][j]));
            }
        }
        System.out.println("////");
    }
}
