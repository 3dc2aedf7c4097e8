/*
 * Static helpers shared across the program: element-wise arithmetic and comparison on int arrays,
 * resolving which skills are active from MHMaster.SKILL and MHMaster.FUKUGO_MAP, full-width and
 * half-width text conversion through two lookup maps, name rewriting, index remapping between
 * numbering schemes, and builders for Swing label lists and material summaries. Apart from the
 * three static tables built at class load, nothing here holds state. The skill methods and the two
 * setting checks read MHMaster and MHGlobal.PARAM at call time, so their results follow whatever
 * those hold when called. The detail-menu builders format material rows through padRight and
 * createLabel.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import parser.AEquip;
import parser.Deco;
import parser.MHMaster;
import parser.Skill;

/**
 * All members are static; the only shared state is the three lookup tables, which are filled once
 * in static initializers and only read afterwards.
 */
public class MHUtil {
    // 配列から数値の最大値を返す。各配列の同じ位置の数値で大きい値を取得できる。
    public static int[] getMax(int[][] matrix) {
        // The result width comes from the first row, or from the second row when the first is null
        // or empty. When the first row is empty, the matrix needs at least two rows, and every
        // non-empty row must be at least as long as the result.
        int[] result;
        if (matrix[0] == null || matrix[0].length == 0) {
            result = new int[matrix[1].length];
        } else {
            result = new int[matrix[0].length];
        }
        for (int i = 0; i < result.length; i++) {
            // Columns start at -999 so any real value replaces them. A column stays -999 only if
            // every non-empty row is below it there, or if every row is null or empty. Example:
            // rows {1,5} and {3,2} give {3,5}.
            result[i] = -999;
        }
        for (int i = 0; i < matrix.length; i++) {
            if (matrix[i] == null || matrix[i].length == 0) {
                // Null or empty rows are skipped, so they never lower or raise any column.
                continue;
            }
            for (int j = 0; j < result.length; j++) {
                if (matrix[i][j] > result[j]) {
                    result[j] = matrix[i][j];
                }
            }
        }
        return result;
    }

    // 配列から数値の最大値を返す。各配列の同じ位置の数値で大きい値を取得できる。
    public static int[] getMax(int[] x, int[] y) {
        // The width follows x, and y must be at least that long. Each slot takes the larger of the
        // pair, e.g. {1,7} and {4,2} give {4,7}.
        int[] result = new int[x.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = -999;
        }
        for (int i = 0; i < result.length; i++) {
            result[i] = x[i] > y[i] ? x[i] : y[i];
        }
        return result;
    }

    public static int[] plus(int[] x, int[] y) {
        // The width follows x, and y must be at least as long. A fresh array is returned, so
        // neither input changes.
        int len = x.length;
        int[] result = new int[len];
        for (int i = 0; i < len; i++) {
            result[i] = x[i] + y[i];
        }
        return result;
    }

    public static int[] plus(int[] x, int[] y, int from) {
        int xlen = x.length;
        // The result drops the first from positions, so slot k holds x[k+from]+y[k+from]. Example:
        // x={1,2,3}, y={10,20,30}, from=1 gives {22,33}. A from equal to x.length gives an empty
        // array, and a larger one makes the size negative.
        int[] result = new int[xlen - from];
        for (int i = from; i < xlen; i++) {
            result[i - from] = x[i] + y[i];
        }
        return result;
    }

    /**
     * Writes into a caller-owned array instead of allocating. result may be x or y itself, because
     * each index is read before it is written. result must be at least x.length long.
     */
    public static void plus(int[] result, int[] x, int[] y) {
        int len = x.length;
        for (int i = 0; i < len; i++) {
            result[i] = x[i] + y[i];
        }
    }

    public static int[] plusAndTotal(int[] x, int[] y, int totalLength) {
        // Slot 0 is reserved for a total and never summed itself; x[0] and y[0] are ignored.
        int[] result = new int[x.length];
        int total = 0;
        // Starts at 1 so the total slot is skipped. Only positions 1 through totalLength,
        // inclusive, count toward the total. Example: x={0,1,2,3}, y={0,1,1,1}, totalLength=2
        // gives {5,2,3,4}.
        for (int i = 1; i < result.length; i++) {
            result[i] = x[i] + y[i];
            if (i <= totalLength) {
                total += result[i];
            }
        }
        result[0] = total;
        return result;
    }

    public static int[] minus(int[] x, int[] y) {
        // Element-wise x minus y, sized by x; y must be at least as long.
        int[] result = new int[x.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = x[i] - y[i];
        }
        return result;
    }

    /**
     * 配列が等しいかどうか調べる。
     * 
     * @return 同じならtrue
     */
    public static boolean equals(int[] x, int[] y) {
        // Only the first x.length positions are compared, so a longer y with the same prefix also
        // returns true. A shorter y throws.
        for (int i = 0; i < x.length; i++) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNull(String s) {
        // Whitespace-only text is not treated as null; only null or length 0 returns true.
        if (s == null || s.length() == 0) return true;
        return false;
    }

    /**
     * HashMapのキーなどに非重複となる値を算出できる
     */
    public static String toKeyString(int[] x) {
        // Arrays.toString gives text such as "[1, 2, 3]". Arrays with equal contents give equal
        // strings, and different contents or lengths give different strings.
        return Arrays.toString(x);
    }

    public static void print(int[] values, String... comment) {
        // Only the first label argument is printed; any further ones are ignored. Writes to
        // standard output.
        System.out.println("◆◇" + (comment.length > 0 ? comment[0] : ""));
        System.out.println(Arrays.toString(values));
    }

    public static void print(int[][] values, String... comment) {
        System.out.println("◆◇◆◇" + (comment.length > 0 ? comment[0] : ""));
        for (int i = 0; i < values.length; i++) {
            System.out.println(Arrays.toString(values[i]));
        }
    }

    public static void print(int[][][] values, String... comment) {
        System.out.println("◆◇◆◇◆◇" + (comment.length > 0 ? comment[0] : ""));
        for (int i = 0; i < values.length; i++) {
            // Each outer slice is headed by its index. A null slice prints "null" instead of
            // throwing.
            System.out.println("◆" + i + "◆");
            if (values[i] != null) {
                for (int j = 0; j < values[i].length; j++) {
                    System.out.println(Arrays.toString(values[i][j]));
                }
            } else {
                System.out.println("null");
            }
        }
    }

    /**
     * Returns the active skill of kei for the given point total. For a positive total it picks the
     * largest positive threshold that is not above the total. For a negative total it picks the
     * most negative threshold that is not below the total. Skills with point 0 are in neither list
     * and never match. It returns null for a total of 0 or when no threshold is reached.
     * Example: with thresholds 10 and 15, a total of 12 gives the 10 skill.
     */
    public static Skill getSkill(int kei, int point) {
        List<Skill> plusKanren = new ArrayList<Skill>();
        List<Skill> minusKanren = new ArrayList<Skill>();

        // Scans the whole master list on every call and splits this kei's skills by sign, so the
        // cost grows with the size of MHMaster.SKILL.
        for (Skill skill : MHMaster.SKILL) {
            if (skill.kei == kei) {
                if (skill.point > 0) {
                    plusKanren.add(skill);
                } else if (skill.point < 0) {
                    minusKanren.add(skill);
                }
            }
        }
        Skill result;
        if (point > 0) {
            result = null;
            for (Skill skill : plusKanren) {
                if (point >= skill.point) {
                    if (result == null) {
                        result = skill;
                    } else if (skill.point > result.point) {
                        result = skill;
                    }
                }
            }
            return result;
        } else if (point < 0) {
            result = null;
            for (Skill skill : minusKanren) {
                if (point <= skill.point) {
                    if (result == null) {
                        result = skill;
                    } else if (skill.point < result.point) {
                        // For negatives, a smaller point is the deeper threshold. Example: with
                        // -10 and -15, a total of -12 gives -10, and -20 gives -15.
                        result = skill;
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 所持しているスキル（スキルIDの配列）から複合スキルを抽出し、スキルのソート
     */
    public static int[] getSortedSkill(int[] skills) {
        // The TreeSet drops duplicate skill indices and keeps them in ascending order, which
        // decides which skill wins a tie further down.
        Set<Integer> set = new TreeSet<>();
        for (int i : skills) {
            set.add(i);
        }

        // 複合スキルを処理する
        for (Integer fukuSkill : MHMaster.FUKUGO_MAP.keySet()) {
            // Keys are visited in the map's own order, and presence is checked at the moment each
            // key is visited. If an earlier composite removes a later composite's index, the later
            // one no longer removes its own parts.
            if (set.contains(fukuSkill)) {
                for (Integer removeSkill : MHMaster.FUKUGO_MAP.get(fukuSkill)) {
                    set.remove(removeSkill);
                }
            }
        }

        // 系統ごとにスキルの最大のものを取り出す
        Map<Integer, Skill> map = new TreeMap<>();
        // Indices must be valid positions in MHMaster.SKILL, otherwise get throws.
        for (Integer skillIndex : set) {
            Skill s = MHMaster.SKILL.get(skillIndex);
            if (map.containsKey(s.kei)) {
                // Keeps one skill per kei, the one with the highest point, so a positive skill
                // displaces a negative one of the same kei. On equal points the first seen, the
                // lower index, stays because the comparison is strict.
                Skill oldSkill = map.get(s.kei);
                // 既にこの系統のスキルが登録されている場合
                // 既に登録されているスキルと比較
                if (oldSkill.point < s.point) {
                    // 今回のスキルの方が発動スキルが大きい
                    map.put(s.kei, s);
                }
            } else {
                map.put(s.kei, s);
            }
        }

        // 発動値でソートしてintに変換。
        Set<Skill> sSet = new TreeSet<Skill>(new Comparator<Skill>() {

            @Override
            public int compare(Skill o1, Skill o2) {
                // Orders by point descending, then kei ascending, then name. Because the map
                // leaves one skill per kei, two entries never reach the name step. Example:
                // (15,kei 2), (10,kei 1), (10,kei 4), (-10,kei 0) stay in exactly that order.
                if (o1.point < o2.point) {
                    return 1;
                } else if (o1.point > o2.point) {
                    return -1;
                } else {
                    if (o1.kei > o2.kei) {
                        return 1;
                    } else if (o1.kei < o2.kei) {
                        return -1;
                    }
                }
                return o1.name.compareTo(o2.name);
            }
        });
        for (Skill skill : map.values()) {
            sSet.add(skill);
        }

        int[] result = new int[sSet.size()];
        int i = 0;
        for (Skill s : sSet) {
            // indexOf maps each chosen Skill back to its position in MHMaster.SKILL, so the result
            // uses the same index space as the input.
            result[i++] = MHMaster.SKILL.indexOf(s);
        }
        return result;
    }

    public static String toString(Set<Skill> skills) {
        // An empty set gives "无". Otherwise every name is followed by a comma, the last included,
        // and the order is the set's own iteration order.
        if (skills.isEmpty()) return "无";
        StringBuilder sb = new StringBuilder();
        for (Skill skill : skills) {
            sb.append(skill.name);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Each row pairs a prefix with its replacement. toSortName checks the rows in order and stops
     * at the first prefix that matches.
     */
    private static String[][] SORT_TABLE = new String[][] { { "大和", "陸奥" }, { "日向", "天城" }, { "暁", "曙" }, { "艶", "凛" },
            { "金剛", "不動" }, { "夜叉", "修羅" }, { "金色", "黒子" }, { "Ｃ・", "チェーン" }, { "荒天", "蒼天" }, { "桔梗", "撫子" }, };

    public static String toSortName(String eName) {
        // The checks run top to bottom and the first branch that fits decides the result. A name
        // ending in ピアス gets the ﾟ2 prefix unless it is exactly 三眼のピアス, which comes back
        // unchanged.
        if (eName.endsWith("ピアス")) {
            if (eName.equals("三眼のピアス")) {
                return eName;
            }
            return "ﾟ2" + eName;
        } else if (eName.endsWith("ジャージー")) {
            return "ﾟ2" + eName;
        } else if (eName.equals("シャドウアイ") || //
                eName.equals("狩猟戦線ライダース") || //
                eName.equals("狩猟戦線ジャケット") || //
                eName.equals("ブラックレザーパンツ") || //
                eName.equals("ブラックレザーレグス")) {
            // These five exact names get the ﾟ1 prefix rather than ﾟ2, so the two groups stay
            // apart in any comparison of the results.
            return "ﾟ1" + eName;
        } else if (eName.startsWith("忍")) {
            // Puts the first and last characters in front of the full name. Example: "忍AB" becomes
            // "忍B忍AB". A one-character name "忍" becomes "忍忍忍".
            return eName.substring(0, 1) + eName.substring(eName.length() - 1) + eName;
        } else if (eName.startsWith("工会名片")) {
            return eName.substring(0, 1) + eName.substring(eName.length() - 1) + eName;
        } else {
            for (String[] sTable : SORT_TABLE) {
                if (eName.startsWith(sTable[0])) {
                    // replaceFirst treats the table prefix as a regular expression, so any new row
                    // containing regex metacharacters would match differently. Only the first
                    // occurrence is replaced.
                    return eName.replaceFirst(sTable[0], sTable[1]);
                }
            }
        }
        return eName;
    }

    /**
     * 武具種別から除外パラメータの位置に変換します。 ただし0と1が入れ替わっています。
     */
    public static int convertBuiToJyogaiPos(int bui) {
        // Swaps 0 and 1 and passes every other value through, so 2 stays 2. Applying it twice
        // returns the input.
        switch (bui) {
        case 0:
            return 1;
        case 1:
            return 0;
        default:
            return bui;
        }
    }

    public static int convertJyogaiPosToBui(int jyogaiPos) {
        // Uses the same swap as convertBuiToJyogaiPos, so the two methods undo each other.
        switch (jyogaiPos) {
        case 0:
            return 1;
        case 1:
            return 0;
        default:
            return jyogaiPos;
        }
    }

    public static int convertTableColToBui(int col) {
        // Columns 1 and 2 both map to 1, and 3 maps to 0, so two columns share one result. Columns
        // 4 to 6 shift down by two, and column 0 or any other value falls back to 0.
        switch (col) {
        case 1:
        case 2:
            return 1;
        case 3:
            return 0;
        case 4:
            return 2;
        case 5:
            return 3;
        case 6:
            return 4;
        default:
            return 0;
        }
    }

    /**
     * 武具除外しているかどうか
     */
    public static boolean isJyogaiSetting() {
        // True as soon as any entry of sibori.getIndex() equals 1; isKoteiSetting runs the same
        // scan looking for 2.
        for (int index : MHGlobal.PARAM.sibori.getIndex()) {
            if (index == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 武具固定しているかどうか
     */
    public static boolean isKoteiSetting() {
        for (int index : MHGlobal.PARAM.sibori.getIndex()) {
            if (index == 2) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNoKigo(String text) {
        // null counts as having no symbols, so it returns true.
        if (text == null) return true;
        // The pattern needs at least one character, so an empty string returns false. Any of . ^ $
        // [ ] * + ? | ( ) or a backslash anywhere also gives false. Braces are not in the class
        // and pass.
        return text.matches("[^\\.\\^\\$\\[\\]\\*\\+\\?\\|\\(\\)\\\\]+");
    }

    /**
     * 全角　→　半角へのMap
     */
    public static final TreeMap<String, String> HANKAKU_MAP = new TreeMap<String, String>();
    static {
        HANKAKU_MAP.put("０", "0");
        HANKAKU_MAP.put("１", "1");
        HANKAKU_MAP.put("２", "2");
        HANKAKU_MAP.put("３", "3");
        HANKAKU_MAP.put("４", "4");
        HANKAKU_MAP.put("５", "5");
        HANKAKU_MAP.put("６", "6");
        HANKAKU_MAP.put("７", "7");
        HANKAKU_MAP.put("８", "8");
        HANKAKU_MAP.put("９", "9");
        HANKAKU_MAP.put("Ａ", "A");
        HANKAKU_MAP.put("Ｂ", "B");
        HANKAKU_MAP.put("Ｃ", "C");
        HANKAKU_MAP.put("Ｄ", "D");
        HANKAKU_MAP.put("Ｅ", "E");
        HANKAKU_MAP.put("Ｆ", "F");
        HANKAKU_MAP.put("Ｇ", "G");
        HANKAKU_MAP.put("Ｈ", "H");
        HANKAKU_MAP.put("Ｉ", "I");
        HANKAKU_MAP.put("Ｊ", "J");
        HANKAKU_MAP.put("Ｋ", "K");
        HANKAKU_MAP.put("Ｌ", "L");
        HANKAKU_MAP.put("Ｍ", "M");
        HANKAKU_MAP.put("Ｎ", "N");
        HANKAKU_MAP.put("Ｏ", "O");
        HANKAKU_MAP.put("Ｐ", "P");
        HANKAKU_MAP.put("Ｑ", "Q");
        HANKAKU_MAP.put("Ｒ", "R");
        HANKAKU_MAP.put("Ｓ", "S");
        HANKAKU_MAP.put("Ｔ", "T");
        HANKAKU_MAP.put("Ｕ", "U");
        HANKAKU_MAP.put("Ｖ", "V");
        HANKAKU_MAP.put("Ｗ", "W");
        HANKAKU_MAP.put("Ｘ", "X");
        HANKAKU_MAP.put("Ｙ", "Y");
        HANKAKU_MAP.put("Ｚ", "Z");
        HANKAKU_MAP.put("ａ", "a");
        HANKAKU_MAP.put("ｂ", "b");
        HANKAKU_MAP.put("ｃ", "c");
        HANKAKU_MAP.put("ｄ", "d");
        HANKAKU_MAP.put("ｅ", "e");
        HANKAKU_MAP.put("ｆ", "f");
        HANKAKU_MAP.put("ｇ", "g");
        HANKAKU_MAP.put("ｈ", "h");
        HANKAKU_MAP.put("ｉ", "i");
        HANKAKU_MAP.put("ｊ", "j");
        HANKAKU_MAP.put("ｋ", "k");
        HANKAKU_MAP.put("ｌ", "l");
        HANKAKU_MAP.put("ｍ", "m");
        HANKAKU_MAP.put("ｎ", "n");
        HANKAKU_MAP.put("ｏ", "o");
        HANKAKU_MAP.put("ｐ", "p");
        HANKAKU_MAP.put("ｑ", "q");
        HANKAKU_MAP.put("ｒ", "r");
        HANKAKU_MAP.put("ｓ", "s");
        HANKAKU_MAP.put("ｔ", "t");
        HANKAKU_MAP.put("ｕ", "u");
        HANKAKU_MAP.put("ｖ", "v");
        HANKAKU_MAP.put("ｗ", "w");
        HANKAKU_MAP.put("ｘ", "x");
        HANKAKU_MAP.put("ｙ", "y");
        HANKAKU_MAP.put("ｚ", "z");

        // The katakana mapping covers all small kana too. Characters without their own half-width
        // form fold into the nearest one: ヮ to ﾜ, ヰ to ｲ, ヱ to ｴ, ヵ to ｶ, ヶ to ｹ.
        HANKAKU_MAP.put("ァ", "ｧ");
        HANKAKU_MAP.put("ア", "ｱ");
        HANKAKU_MAP.put("ィ", "ｨ");
        HANKAKU_MAP.put("イ", "ｲ");
        HANKAKU_MAP.put("ゥ", "ｩ");
        HANKAKU_MAP.put("ウ", "ｳ");
        HANKAKU_MAP.put("ェ", "ｪ");
        HANKAKU_MAP.put("エ", "ｴ");
        HANKAKU_MAP.put("ォ", "ｫ");
        HANKAKU_MAP.put("オ", "ｵ");
        HANKAKU_MAP.put("カ", "ｶ");
        HANKAKU_MAP.put("ガ", "ｶﾞ");
        HANKAKU_MAP.put("キ", "ｷ");
        HANKAKU_MAP.put("ギ", "ｷﾞ");
        HANKAKU_MAP.put("ク", "ｸ");
        HANKAKU_MAP.put("グ", "ｸﾞ");
        HANKAKU_MAP.put("ケ", "ｹ");
        HANKAKU_MAP.put("ゲ", "ｹﾞ");
        HANKAKU_MAP.put("コ", "ｺ");
        HANKAKU_MAP.put("ゴ", "ｺﾞ");
        HANKAKU_MAP.put("サ", "ｻ");
        HANKAKU_MAP.put("ザ", "ｻﾞ");
        HANKAKU_MAP.put("シ", "ｼ");
        HANKAKU_MAP.put("ジ", "ｼﾞ");
        HANKAKU_MAP.put("ス", "ｽ");
        HANKAKU_MAP.put("ズ", "ｽﾞ");
        HANKAKU_MAP.put("セ", "ｾ");
        HANKAKU_MAP.put("ゼ", "ｾﾞ");
        HANKAKU_MAP.put("ソ", "ｿ");
        HANKAKU_MAP.put("ゾ", "ｿﾞ");
        HANKAKU_MAP.put("タ", "ﾀ");
        HANKAKU_MAP.put("ダ", "ﾀﾞ");
        HANKAKU_MAP.put("チ", "ﾁ");
        HANKAKU_MAP.put("ヂ", "ﾁﾞ");
        HANKAKU_MAP.put("ッ", "ｯ");
        HANKAKU_MAP.put("ツ", "ﾂ");
        HANKAKU_MAP.put("ヅ", "ﾂﾞ");
        HANKAKU_MAP.put("テ", "ﾃ");
        HANKAKU_MAP.put("デ", "ﾃﾞ");
        HANKAKU_MAP.put("ト", "ﾄ");
        HANKAKU_MAP.put("ド", "ﾄﾞ");
        HANKAKU_MAP.put("ナ", "ﾅ");
        HANKAKU_MAP.put("ニ", "ﾆ");
        HANKAKU_MAP.put("ヌ", "ﾇ");
        HANKAKU_MAP.put("ネ", "ﾈ");
        HANKAKU_MAP.put("ノ", "ﾉ");
        HANKAKU_MAP.put("ハ", "ﾊ");
        HANKAKU_MAP.put("バ", "ﾊﾞ");
        HANKAKU_MAP.put("パ", "ﾊﾟ");
        HANKAKU_MAP.put("ヒ", "ﾋ");
        HANKAKU_MAP.put("ビ", "ﾋﾞ");
        HANKAKU_MAP.put("ピ", "ﾋﾟ");
        HANKAKU_MAP.put("フ", "ﾌ");
        HANKAKU_MAP.put("ブ", "ﾌﾞ");
        HANKAKU_MAP.put("プ", "ﾌﾟ");
        HANKAKU_MAP.put("ヘ", "ﾍ");
        HANKAKU_MAP.put("ベ", "ﾍﾞ");
        HANKAKU_MAP.put("ペ", "ﾍﾟ");
        HANKAKU_MAP.put("ホ", "ﾎ");
        HANKAKU_MAP.put("ボ", "ﾎﾞ");
        HANKAKU_MAP.put("ポ", "ﾎﾟ");
        HANKAKU_MAP.put("マ", "ﾏ");
        HANKAKU_MAP.put("ミ", "ﾐ");
        HANKAKU_MAP.put("ム", "ﾑ");
        HANKAKU_MAP.put("メ", "ﾒ");
        HANKAKU_MAP.put("モ", "ﾓ");
        HANKAKU_MAP.put("ャ", "ｬ");
        HANKAKU_MAP.put("ヤ", "ﾔ");
        HANKAKU_MAP.put("ュ", "ｭ");
        HANKAKU_MAP.put("ユ", "ﾕ");
        HANKAKU_MAP.put("ョ", "ｮ");
        HANKAKU_MAP.put("ヨ", "ﾖ");
        HANKAKU_MAP.put("ラ", "ﾗ");
        HANKAKU_MAP.put("リ", "ﾘ");
        HANKAKU_MAP.put("ル", "ﾙ");
        HANKAKU_MAP.put("レ", "ﾚ");
        HANKAKU_MAP.put("ロ", "ﾛ");
        HANKAKU_MAP.put("ヮ", "ﾜ");
        HANKAKU_MAP.put("ワ", "ﾜ");
        HANKAKU_MAP.put("ヰ", "ｲ");
        HANKAKU_MAP.put("ヱ", "ｴ");
        HANKAKU_MAP.put("ヲ", "ｦ");
        HANKAKU_MAP.put("ン", "ﾝ");
        HANKAKU_MAP.put("ヴ", "ｳﾞ");
        HANKAKU_MAP.put("ヵ", "ｶ");
        HANKAKU_MAP.put("ヶ", "ｹ");

        HANKAKU_MAP.put("・", "･");
        HANKAKU_MAP.put("ー", "ｰ");

        // The lenticular brackets become ASCII square brackets.
        HANKAKU_MAP.put("【", "[");
        HANKAKU_MAP.put("】", "]");
    }

    public static String toHankaku(String s) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Works one UTF-16 unit at a time, and unmapped units are copied unchanged. Example:
            // "ガ１x" becomes "ｶﾞ1x", so the output can be longer than the input.
            String moji = s.substring(i, i + 1);
            if (HANKAKU_MAP.keySet().contains(moji)) {
                result.append(HANKAKU_MAP.get(moji));
            } else {
                result.append(moji);
            }

        }
        return result.toString();
    }

    /**
     * Both ASCII and full-width lowercase map to full-width uppercase, so the conversion also
     * folds case. The half-width middle dot maps back to the full-width one.
     */
    public static final TreeMap<String, String> ZENALPHA_MAP = new TreeMap<String, String>();
    static {
        ZENALPHA_MAP.put("A", "Ａ");
        ZENALPHA_MAP.put("B", "Ｂ");
        ZENALPHA_MAP.put("C", "Ｃ");
        ZENALPHA_MAP.put("D", "Ｄ");
        ZENALPHA_MAP.put("E", "Ｅ");
        ZENALPHA_MAP.put("F", "Ｆ");
        ZENALPHA_MAP.put("G", "Ｇ");
        ZENALPHA_MAP.put("H", "Ｈ");
        ZENALPHA_MAP.put("I", "Ｉ");
        ZENALPHA_MAP.put("J", "Ｊ");
        ZENALPHA_MAP.put("K", "Ｋ");
        ZENALPHA_MAP.put("L", "Ｌ");
        ZENALPHA_MAP.put("M", "Ｍ");
        ZENALPHA_MAP.put("N", "Ｎ");
        ZENALPHA_MAP.put("O", "Ｏ");
        ZENALPHA_MAP.put("P", "Ｐ");
        ZENALPHA_MAP.put("Q", "Ｑ");
        ZENALPHA_MAP.put("R", "Ｒ");
        ZENALPHA_MAP.put("S", "Ｓ");
        ZENALPHA_MAP.put("T", "Ｔ");
        ZENALPHA_MAP.put("U", "Ｕ");
        ZENALPHA_MAP.put("V", "Ｖ");
        ZENALPHA_MAP.put("W", "Ｗ");
        ZENALPHA_MAP.put("X", "Ｘ");
        ZENALPHA_MAP.put("Y", "Ｙ");
        ZENALPHA_MAP.put("Z", "Ｚ");
        ZENALPHA_MAP.put("a", "Ａ");
        ZENALPHA_MAP.put("b", "Ｂ");
        ZENALPHA_MAP.put("c", "Ｃ");
        ZENALPHA_MAP.put("d", "Ｄ");
        ZENALPHA_MAP.put("e", "Ｅ");
        ZENALPHA_MAP.put("f", "Ｆ");
        ZENALPHA_MAP.put("g", "Ｇ");
        ZENALPHA_MAP.put("h", "Ｈ");
        ZENALPHA_MAP.put("i", "Ｉ");
        ZENALPHA_MAP.put("j", "Ｊ");
        ZENALPHA_MAP.put("k", "Ｋ");
        ZENALPHA_MAP.put("l", "Ｌ");
        ZENALPHA_MAP.put("m", "Ｍ");
        ZENALPHA_MAP.put("n", "Ｎ");
        ZENALPHA_MAP.put("o", "Ｏ");
        ZENALPHA_MAP.put("p", "Ｐ");
        ZENALPHA_MAP.put("q", "Ｑ");
        ZENALPHA_MAP.put("r", "Ｒ");
        ZENALPHA_MAP.put("s", "Ｓ");
        ZENALPHA_MAP.put("t", "Ｔ");
        ZENALPHA_MAP.put("u", "Ｕ");
        ZENALPHA_MAP.put("v", "Ｖ");
        ZENALPHA_MAP.put("w", "Ｗ");
        ZENALPHA_MAP.put("x", "Ｘ");
        ZENALPHA_MAP.put("y", "Ｙ");
        ZENALPHA_MAP.put("z", "Ｚ");
        ZENALPHA_MAP.put("ａ", "Ａ");
        ZENALPHA_MAP.put("ｂ", "Ｂ");
        ZENALPHA_MAP.put("ｃ", "Ｃ");
        ZENALPHA_MAP.put("ｄ", "Ｄ");
        ZENALPHA_MAP.put("ｅ", "Ｅ");
        ZENALPHA_MAP.put("ｆ", "Ｆ");
        ZENALPHA_MAP.put("ｇ", "Ｇ");
        ZENALPHA_MAP.put("ｈ", "Ｈ");
        ZENALPHA_MAP.put("ｉ", "Ｉ");
        ZENALPHA_MAP.put("ｊ", "Ｊ");
        ZENALPHA_MAP.put("ｋ", "Ｋ");
        ZENALPHA_MAP.put("ｌ", "Ｌ");
        ZENALPHA_MAP.put("ｍ", "Ｍ");
        ZENALPHA_MAP.put("ｎ", "Ｎ");
        ZENALPHA_MAP.put("ｏ", "Ｏ");
        ZENALPHA_MAP.put("ｐ", "Ｐ");
        ZENALPHA_MAP.put("ｑ", "Ｑ");
        ZENALPHA_MAP.put("ｒ", "Ｒ");
        ZENALPHA_MAP.put("ｓ", "Ｓ");
        ZENALPHA_MAP.put("ｔ", "Ｔ");
        ZENALPHA_MAP.put("ｕ", "Ｕ");
        ZENALPHA_MAP.put("ｖ", "Ｖ");
        ZENALPHA_MAP.put("ｗ", "Ｗ");
        ZENALPHA_MAP.put("ｘ", "Ｘ");
        ZENALPHA_MAP.put("ｙ", "Ｙ");
        ZENALPHA_MAP.put("ｚ", "Ｚ");
        ZENALPHA_MAP.put("･", "・");
    }

    /**
     * 半角アルファベット →　全角アルファベットへ変換する。
     */
    public static String toZenAlpha(String s) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Each character is looked up alone and copied if unmapped. Example: "ab１" becomes
            // "ＡＢ１" because full-width digits are not keys here.
            String moji = s.substring(i, i + 1);
            if (ZENALPHA_MAP.keySet().contains(moji)) {
                result.append(ZENALPHA_MAP.get(moji));
            } else {
                result.append(moji);
            }
        }
        return result.toString();
    }

    public static String padRight(String s, char pad, int size) {
        StringBuilder sb = new StringBuilder(s);
        int slen = s.length();
        for (int i = slen; i < size; i++) {
            sb.append(pad);
        }
        return sb.toString();
    }

    public static void addDetailMenu(JComponent jpm, AEquip ae) {

        // Returns without adding anything for null or for an item whose isNull() is true, so
        // callers can pass empty slots.
        if (ae == null || ae.isNull()) return;

        jpm.add(new JSeparator());
        jpm.add(new JSeparator());
        jpm.add(createLabel("【详细信息】　" + ae.getRankString()));
        jpm.add(createLabel(String.format("　稀有:%d 孔数:%d 防:%d→%d ", ae.rare, ae.slot, ae.beforDefense, ae.defense)));
        jpm.add(createLabel(String.format("　火%d 水%d 冰%d 雷%d 龙%d 计%d ", ae.resistFire, ae.resistWater, ae.resistIce, ae.resistThunder,
                ae.resistDragon, ae.getTotalTaisei())));

        jpm.add(new JSeparator());
        jpm.add(createLabel("【技能系统】"));
        for (String keiName : ae.getKeiList()) {
            jpm.add(createLabel(keiName));
        }

        // 素材
        int[][] sozaiA = ae.getSozaiA();
        // Each material row holds an index into MHMaster.SOZAI at [0] and a count at [1]. Both
        // arrays must be non-null, and an empty one skips its whole section, separator included.
        int len = sozaiA.length;
        if (len > 0) {
            jpm.add(new JSeparator());
            jpm.add(createLabel("【素材】"));
            for (int i = 0; i < len; i++) {
                StringBuilder line = new StringBuilder();
                if (i < len) {
                    int[] sozai = sozaiA[i];
                    String name = MHMaster.SOZAI.get(sozai[0]);
                    line.append("　");
                    // Pads the name with full-width spaces to eight characters, then appends the
                    // count right-aligned in two digits. Example: 3 gives " 3".
                    line.append(MHUtil.padRight(name, '　', 8));
                    line.append(" ×");
                    line.append(String.format("%2d", sozai[1]));
                }
                jpm.add(createLabel(line.toString()));
            }
        }

        // sozaiB is read from the field directly, while the first list comes from getSozaiA().
        int[][] sozaiB = ae.sozaiB;
        len = sozaiB.length;
        if (len > 0) {
            jpm.add(new JSeparator());
            jpm.add(createLabel("【素材】"));
            for (int i = 0; i < len; i++) {
                StringBuilder line = new StringBuilder();
                if (i < len) {
                    int[] sozai = sozaiB[i];
                    String name = MHMaster.SOZAI.get(sozai[0]);
                    line.append("　");
                    line.append(MHUtil.padRight(name, '　', 8));
                    line.append(" ×");
                    line.append(String.format("%2d", sozai[1]));
                }
                jpm.add(createLabel(line.toString()));
            }
        }
    }

    public static void addDetailMenu(JComponent jpm, Deco d) {

        // Only null is skipped here; a Deco has no isNull() check like the AEquip overload.
        if (d == null) return;

        jpm.add(new JSeparator());
        jpm.add(new JSeparator());
        jpm.add(createLabel("【详细信息】　" + d.getRankString()));
        jpm.add(createLabel(String.format("　孔数:%d 稀有:%d", d.slot, d.rare)));

        jpm.add(new JSeparator());
        jpm.add(createLabel("【技能系统】"));
        for (String keiName : d.getKeiList()) {
            jpm.add(createLabel(keiName));
        }

        // 素材
        int[][] sozaiA = d.sozai;
        int len = sozaiA.length;
        if (len > 0) {
            jpm.add(new JSeparator());
            jpm.add(createLabel("【素材】"));
            for (int i = 0; i < len; i++) {
                StringBuilder line = new StringBuilder();
                if (i < len) {
                    int[] sozai = sozaiA[i];
                    String name = MHMaster.SOZAI.get(sozai[0]);
                    line.append("　");
                    line.append(MHUtil.padRight(name, '　', 8));
                    line.append(" ×");
                    // This count format is followed by a full-width space, which the other three
                    // material sections do not add.
                    line.append(String.format("%2d　", sozai[1]));
                }
                jpm.add(createLabel(line.toString()));
            }
        }

        int[][] sozaiB = d.sozaiB;
        len = sozaiB.length;
        if (len > 0) {
            jpm.add(new JSeparator());
            jpm.add(createLabel("【素材】"));
            for (int i = 0; i < len; i++) {
                StringBuilder line = new StringBuilder();
                if (i < len) {
                    int[] sozai = sozaiB[i];
                    String name = MHMaster.SOZAI.get(sozai[0]);
                    line.append("　");
                    line.append(MHUtil.padRight(name, '　', 8));
                    line.append(" ×");
                    line.append(String.format("%2d", sozai[1]));
                }
                jpm.add(createLabel(line.toString()));
            }
        }

    }

    public static String formatSozai(Map<String, Integer> sozaiMap) {
        StringBuilder result = new StringBuilder();
        // Lines follow the map's iteration order, so a TreeMap gives name order.
        for (String key : sozaiMap.keySet()) {
            result.append(key);
            result.append(" ");
            result.append(sozaiMap.get(key));
            result.append("\n");
        }
        if (result.length() > 0) {
            // Removes only the final newline. An empty map gives "无". Example: {A=2, B=1} gives "A
            // 2", a newline, then "B 1".
            result.delete(result.length() - 1, result.length());
        } else {
            result.append("无");
        }
        return result.toString();
    }

    public static String formatSozai2(Map<String, Integer> sozaiMap) {
        StringBuilder result = new StringBuilder();
        for (String key : sozaiMap.keySet()) {
            result.append(key);
            // Same layout as formatSozai, but name and count are joined by × instead of a space.
            result.append("×");
            result.append(sozaiMap.get(key));
            result.append("\n");
        }
        if (result.length() > 0) {
            result.delete(result.length() - 1, result.length());
        } else {
            result.append("无");
        }
        return result.toString();
    }

    public static JLabel createLabel(String s) {
        // Delegates to the bold font, so every label from addDetailMenu is bold. Changing this
        // changes all of them at once.
        return createBoldLabel(s);
    }

    public static JLabel createPlainLabel(String s) {
        JLabel result = new JLabel(s);
        // The font comes from MHConst, so labels pick up whatever that constant holds when the
        // label is made.
        result.setFont(MHConst.FONT_PLAIN);
        return result;
    }

    public static JLabel createBoldLabel(String s) {
        JLabel result = new JLabel(s);
        result.setFont(MHConst.FONT_BOLD);
        return result;
    }
}
