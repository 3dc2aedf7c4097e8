/*
 * Searches armour sets that reach a skill-point target, in two stages. searchB walks the seven
 * parts in equips order (body, weapon, charm, head, arm, waist, leg) and prunes with weighted
 * totals against per-part requirements. At the last part, searchP checks whether decorations in
 * the set's free slots can close the gap. save expands each hit into MHResult entries until
 * param.ganba results exist. The init methods run in a fixed order: first the decoration tables
 * and the weight vector 法, then the part lists built from decos.get(0), then the requirement
 * arrays that the pruning reads.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.MHTama;
import rendavex.SearchParam;

import parser.AEquip;
import parser.Charm;
import parser.CharmBlock;
import parser.DecoBlock;
import parser.EquipBlock;
import parser.MHMaster;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;
import util.NullCharm;

public class MHSimulator {

    /**
     * Used in place of a skill's best 3-slot decoration value when that value is 0, so the weight
     * products in init珠目法 never become 0.
     */
    private static final int NO_DECO_WEIGHT = 10;

    private SearchParam param;

    /**
     * Copy of param that is handed to every MHResult built in save.
     */
    private SearchParam resultParam;

    private MHResults results = new MHResults();

    private MHResults getResults() {
        return results;
    }

    private List<Charm> charms;

    /**
     * Target points per skill, taken from param.points.
     */
    private int[] 目;

    private int[] get目() {
        return 目;
    }

    // 法
    private int[] 法;

    private int[] get法() {
        return 法;
    }

    // 目ﾊﾟﾝﾁ
    private int[] 目計;

    private int[] get目計() {
        return 目計;
    }

    // 目×法
    private int[] 目法;

    private int[] get目法() {
        return 目法;
    }

    // 目×法パンチ
    private int[] 目法計;

    private int[] get目法計() {
        return 目法計;
    }

    // 胴部位のインデックス
    private int BODY_INDEX;

    // 各部位の項目を格納
    private List<SearchItems> equips = new ArrayList<SearchItems>();

    /**
     * Product of the candidate counts of all seven parts, set at the end of each exec that gets
     * past the feasibility check.
     */
    public long 对象 = 0;

    /**
     * Incremented once for each item tried in searchB and once for each part scanned in searchP.
     */
    public long 搜索 = 0;

    // 珠
    private List<List<SearchItems>> decos = new ArrayList<List<SearchItems>>();

    /**
     * Per part in equips order, the largest weighted totals the part can add; a part with baika
     * items takes the element-wise max of its own and the body's.
     */
    private List<int[]> 最大法計 = new ArrayList<int[]>();

    /**
     * Entry k is the target minus the maxima of parts k+1 to 6, that is, what parts 0 to k must
     * already total for the remaining parts to still reach the target. The last entry is the
     * target itself.
     */
    private List<int[]> 必須法計 = new ArrayList<int[]>();

    /**
     * Target minus the maxima of all parts; any positive entry means no set can reach the target.
     */
    private int[] 全部位法計;

    /**
     * Best weighted decoration totals for each free-slot layout, keyed by SimulatorUtil.akiConKey.
     */
    private int[][] 珠最大;

    /**
     * Row k holds the running weighted totals after parts 0 to k are chosen.
     */
    private int[][] totalPointB;

    /**
     * Item currently chosen for each part; it is overwritten as the search moves on, which is why
     * NasiCheck stores copies.
     */
    private SearchItem[] patternB;

    // Pで使うもの
    private int[][] totalPointP;

    /**
     * Decoration groups in placement order for the current set: the body's slots first, then parts
     * with 3, 2 and 1 slots.
     */
    private SearchItems[] 珠P;

    /**
     * Per decoration step, the totals that must be reached after that step so the slots still
     * unfilled can meet the target.
     */
    private int[][] 珠P必須;

    /**
     * Index of the last filled entry of 珠P, or -1 when the set has no slots.
     */
    private int 珠Pidx;

    private NasiCheck check = new NasiCheck();

    private NasiCheck getCheck() {
        return check;
    }

    /**
     * Diagnostic counters: [0] items tried, [1] to [4] skips and cut-offs in searchB, [14] hits
     * without decorations, [18] save calls, [19] searchP calls.
     */
    long[] cnt = new long[20];

    /**
     * Mirrors results.size() so every search loop can stop once param.ganba is reached.
     */
    private int resultSize = 0;

    /**
     * Set when save stops because the result limit was reached.
     */
    public boolean dame = false;

    // ----------
    // Pのサーチ枝走に関わる変数
    // ----------
    // 胴
    private SearchItem douP;

    // 胴ボーナススロ数
    private int baiP;

    // 装備のスロ数
    private int[] sloP;

    public MHSimulator(SearchParam _condition) {
        this(_condition, null);
    }

    /**
     * A non-null charm list makes the search use exactly those charms; the NullCharm candidate is
     * added only when the list is null.
     */
    public MHSimulator(SearchParam _condition, List<Charm> _charms) {
        this.param = _condition;
        this.resultParam = param.getCopyInstance();
        this.charms = _charms;

        init();

    }

    /**
     * When buslo is -1 or keis is empty, a zero-point decoration table is built, so every slot
     * adds nothing.
     */
    private void init() {
        if (param.buslo == -1 || param.keis.length == 0) {
            init珠目法没有装饰品();
        } else {
            init珠目法();
        }

        init装备();

        // Returns before the requirement arrays are built if any part has no candidates.
        for (SearchItems items : equips) {
            if (items == null || items.isEmpty()) {
                return;
            }
        }

        init必須();
        init必須P();
    }

    public MHResults exec() {
        results = new MHResults();

        if (isそもそもダメ()) {
            return results;
        }

        // Work arrays are allocated for each call. Row n + 1 of totalPointP holds the totals after
        // decoration step n of searchP.
        patternB = new SearchItem[equips.size()];
        totalPointB = new int[equips.size()][get目計().length];

        totalPointP = new int[equips.size() + 8][get目().length];

        珠P = new SearchItems[equips.size()];
        珠P必須 = new int[equips.size()][0];

        // 通算ﾊﾟﾝﾁから始まる枝を決定する｡
        int startPatIndex = SimulatorUtil.isTarget(totalPointB[0], 目計);

        // totalPointB[0] is still all zeros here, so the start pattern reflects the full target.
        searchB(0, startPatIndex);

        对象 = 1;
        for (SearchItems items : equips) {
            对象 *= items.size();
        }

        return getResults();
    }

    /**
     * Tries each candidate of part buInd for pattern patInd and recurses into the next part. The
     * return value tells the caller where to resume. 7, one past the last part, means carry on
     * with the next item. A smaller value k makes every deeper level return until level k
     * continues its own loop. Example: a hit with leg and waist both null items returns 4, so no
     * other waist or leg is tried and the arm moves to its next item.
     */
    private int searchB(int buInd, int patInd) {
        if (resultSize >= param.ganba) {
            return 0;
        }

        // The candidate list depends on the pattern index that isTarget picked from the parent's
        // totals.
        SearchItem[] items = equips.get(buInd).points法Index計[patInd];
        int[] 必須 = 必須法計.get(buInd);

        SearchItem item;

        for (int 装Index = 0; 装Index < items.length;
                    装Index++) {

            item = items[装Index];
            patternB[buInd] = item;

            搜索++;

            if (resultSize >= param.ganba) {
                return 0;
            }

            cnt[0]++;

            // 加算
            if (item.isNull()) {
                if (buInd == 0) {
                    totalPointB[buInd] = item.points法Max計;
                } else {
                    MHUtil.plus(totalPointB[buInd], totalPointB[buInd - 1], item.points法Max計);
                }

                if (SimulatorUtil.次行く(totalPointB[buInd], 必須)) {
                    cnt[1]++;
                    continue;
                }
            } else if (item.isBaika()) {
                // Adds the chosen body's totals again in place of the item's own. This reads row
                // buInd - 1, so it needs buInd > 0; the body is part 0, so its choice is already
                // in patternB.
                MHUtil.plus(totalPointB[buInd], totalPointB[buInd - 1],
                        patternB[BODY_INDEX].points法Max計);

                if (SimulatorUtil.次行く(totalPointB[buInd], 必須)) {
                    cnt[2]++;
                    continue;
                }
            } else {
                if (buInd == 0) {
                    totalPointB[buInd] = item.points法Max計;
                } else {
                    MHUtil.plus(totalPointB[buInd], totalPointB[buInd - 1],
                            item.points法Max計);
                }

                // 打ち切る ends the loop for this whole part, not just this item; returning 7 lets the
                // parent go on with its next item.
                if (SimulatorUtil.打ち切る(totalPointB[buInd], 必須, patInd)) {
                    cnt[3]++;
                    return 7;
                }

                if (SimulatorUtil.次行く(totalPointB[buInd], 必須)) {
                    cnt[4]++;
                    continue;
                }
            }

            int atoNasiBui;

            // Part 6 is the last one, so the decoration stage decides whether this set is a hit.
            if (buInd == 6) {
                boolean hit = searchP();
                atoNasiBui = buInd;

                // ヒットしていれば装飾品なしが来るまで親を戻る。
                if (hit) {
                    // After a hit, walk back over trailing null items to the last part that is not
                    // one.
                    while (true) {
                        if (patternB[atoNasiBui].isNull()) {
                            if (atoNasiBui > 0) {
                                atoNasiBui--;
                                continue;
                            }
                        }

                        break;
                    }
                }
            } else {
                int[] totalPoint2 = totalPointB[buInd];
                int nextPatIndex = SimulatorUtil.isTarget(totalPoint2, get目計());
                atoNasiBui = searchB(buInd + 1, nextPatIndex);
            }
            if (buInd > atoNasiBui) {
                return atoNasiBui;
            }
        }

        // The loop ran out normally, so the parent continues.
        return 7;
    }

    /**
     * Sums the weighted totals of the set and counts the free slots of each part except the body.
     * It then lines up one decoration group per slot-bearing part. The body's group comes from
     * decos.get(baiP), whose points are multiplied by baiP + 1, the same factor applied to the
     * body's own points. Example: with one baika part the body counts twice, and its decorations
     * come from the table built by baika(res, 2).
     */
    private boolean searchP() {
        cnt[19]++;

        douP = patternB[0]; // 胴
        baiP = 0; // 胴ボースロ数

        sloP = new int[4]; // 装備のスロ数(胴のボーナス除く)

        // -------------------------------------
        // 珠に掛かるﾎﾟｲﾝﾄを調べる
        // -------------------------------------
        // 胴部分の[0]を親としてスロ計、法計を持つ。
        totalPointP[0] = new int[get目法計().length];

        // 胴以外の部位から空きスロ数を調べる｡
        for (int i = 1; i < patternB.length; i++) {
            SearchItem item = patternB[i];

            搜索++;

            // 胴部位のボーナススロットを除く
            if (!item.isBaika()) {
                // Baika parts add nothing of their own here; they count only through the body
                // multiplier below.
                sloP[item.slot]++;
                for (int j = 0; j < totalPointP[0].length; j++) {
                    totalPointP[0][j] += item.points法計[j];
                }
            }
            else {
                baiP++;
            }
        }

        int douBaiP = baiP + 1;
        for (int j = 0; j < totalPointP[0].length; j++) {
            totalPointP[0][j] += (douP.points法計[j] * douBaiP);
        }

        珠Pidx = -1;
        if (douP.slot > 0) {
            珠P[++珠Pidx] = decos.get(baiP).get(douP.slot);
            珠P必須[珠Pidx] = MHUtil.minus(get目法計(), 珠最大[SimulatorUtil.akiConKey(sloP)]);
        }

        // Parts are taken from the largest slot size down. sloP is decremented before the key is
        // built, so 珠最大 covers only the slots left after this one.
        while (sloP[1] > 0 || sloP[2] > 0 || sloP[3] > 0) {
            if (sloP[3] > 0) {
                sloP[3]--;
                珠P[++珠Pidx] = decos.get(0).get(3);
                珠P必須[珠Pidx] = MHUtil.minus(get目法計(), 珠最大[SimulatorUtil.akiConKey(sloP)]);
            } else if (sloP[2] > 0) {
                sloP[2]--;
                珠P[++珠Pidx] = decos.get(0).get(2);
                珠P必須[珠Pidx] = MHUtil.minus(get目法計(), 珠最大[SimulatorUtil.akiConKey(sloP)]);
            } else if (sloP[1] > 0) {
                sloP[1]--;
                珠P[++珠Pidx] = decos.get(0).get(1);
                珠P必須[珠Pidx] = MHUtil.minus(get目法計(), 珠最大[SimulatorUtil.akiConKey(sloP)]);
            }
        }

        // 0 means the target is already met, so the set needs no decorations.
        int patIndex = SimulatorUtil.isTarget(totalPointP[0], get目法計());
        if (patIndex == 0) {
            cnt[14]++;

            save();
            return true;
        }

        return searchP(0, patIndex);
    }

    /**
     * Depth-first search over the decoration steps that returns true at the first combination
     * meeting the target, so one decoration fit is enough to accept the set.
     */
    private boolean searchP(int n, int patIndex) {
        if (resultSize >= param.ganba) {
            return false;
        }

        int next = n + 1;

        for (SearchItem deco : 珠P[n].points法Index計[patIndex]) {
            if (resultSize >= param.ganba) {
                return false;
            }

            totalPointP[next] = MHUtil.plus(totalPointP[n], deco.points法計);

            if (SimulatorUtil.打ち切る(totalPointP[next], 珠P必須[n], patIndex)) {
                // 以降の珠では届かない
                break;
            }

            // Only totals that reach this step's requirement are checked against the target or
            // searched deeper.
            if (!SimulatorUtil.次行く(totalPointP[next], 珠P必須[n])) {
                int nextPatIndex = SimulatorUtil.isTarget(totalPointP[next], get目法計());
                if (nextPatIndex == 0) {
                    save();
                    return true;
                }

                // Recurse only while decoration steps remain.
                if (n < 珠Pidx) {
                    if (searchP(next, nextPatIndex)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Skips patterns that NasiCheck rejects, then expands the current pattern into every concrete
     * combination, because each SearchItem iterates over AEquip entries. Indices follow equips
     * order: 0 body, 1 weapon, 2 charm, 3 head, 4 arm, 5 waist, 6 leg; MHResult takes them in a
     * different argument order.
     */
    private void save() {
        cnt[18]++;

        if (!getCheck().checkAndSave(patternB)) {
            return;
        }

        for (AEquip body : patternB[0]) {
            for (AEquip buki : patternB[1]) {
                for (AEquip charm : patternB[2]) {
                    for (AEquip head : patternB[3]) {
                        for (AEquip arm : patternB[4]) {
                            for (AEquip wst : patternB[5]) {
                                for (AEquip leg : patternB[6]) {
                                    MHResult res = new MHResult(resultParam, (Charm) charm, head,
                                            body, arm, wst, leg, buki);
                                    getResults().add(res);
                                    MHGlobal.resQueue.add(res);
                                    resultSize = getResults().size();
                                    // Returns as soon as the limit is hit, even partway through
                                    // the expansion.
                                    if(resultSize >= param.ganba){
                                        dame = true;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 珠の組み合わせを取得
     */
    private void init珠目法() {
        // Builds decos.get(0) from MHTama's result, one SearchItems per slot count. decos.get(1)
        // to get(3) hold the same decorations with points multiplied by 2, 3 and 4, for bodies
        // with that many baika parts.
        DecoBlock db = MHMaster.ALLDECO.subset(param);
        if (db.isEmpty()) {
            init珠目法没有装饰品();
        }

        MHTama mht = new MHTama(db.getPointList(param));
        mht.exec();
        int[][][] res = mht.getResult2();

        // nomal SearchItemsから配列を作り直す
        List<SearchItems> nomalDecos = new ArrayList<SearchItems>();

        for (int[][] $resつのスロ数の珠影 : res) {
            SearchItems items = new SearchItems();
            for (int[] $つのスロ数の珠の属性点 : $resつのスロ数の珠影) {
                SearchItem item = new SearchItem($つのスロ数の珠の属性点);
                items.add(item);
            }
            nomalDecos.add(items);
        }
        decos.add(nomalDecos);

        // baika SearchItemsから配列を作り直す
        for (int i = 1; i <= 3; i++) {
            int[][][] baiRes = SimulatorUtil.baika(res, i + 1);

            List<SearchItems> baiDecos = new ArrayList<SearchItems>();
            for (int[][] $resつのスロ数の珠影 : baiRes) {
                SearchItems items = new SearchItems();
                for (int[] $つのスロ数の珠の属性点 : $resつのスロ数の珠影) {
                    SearchItem item = new SearchItem($つのスロ数の珠の属性点);
                    items.add(item);
                }
                baiDecos.add(items);
            }
            decos.add(baiDecos);
        }

        for (List<SearchItems> $胴ボーナス数ごとの珠 : decos) {
            for (SearchItems $つのスロ数の珠 : $胴ボーナス数ごとの珠) {
                $つのスロ数の珠.create計();
            }
        }

        // ----------
        // 法の決定
        // ----------
        // 3スロの珠の点で決める
        目 = param.points;

        SearchItem[][] deco3 = decos.get(0).get(3).pointsIndex計;
        法 = new int[get目().length];

        Arrays.fill(法, 1);

        // Each skill's weight is the product of the other skills' best 3-slot values, so weight
        // times own value is equal across skills. Example: best values 4 and 2 give 法 = [2, 4],
        // which wari reduces to [1, 2]; one 3-slot decoration then weighs 4 on either skill.
        for (int i = 0; i < 法.length; i++) {
            int patIndex = 1 << i;
            int value = deco3[patIndex][0].points[i];
            if (value == 0) {
                value = NO_DECO_WEIGHT;
            }

            for (int j = 0; j < 法.length; j++) {
                if (i != j) {
                    法[j] *= value;
                }
            }
        }

        // Dividing out common factors keeps the weighted totals smaller without changing their
        // ratios.
        法 = WeightUtil.wari(法);

        // 法計を求める
        for (List<SearchItems> ds : decos) {
            for (SearchItems item : ds) {
                item.create法計(法);

                // 以降使わないﾍﾟｰｼﾞはrelease
                item.pointsIndex計 = null;
            }
        }
    }

    /**
     * One zero-point item is shared by every slot count and every body multiplier, so decoration
     * steps add nothing; every weight is 1.
     */
    private void init珠目法没有装饰品() {
        SearchItem item = new SearchItem(new int[param.points.length]);
        SearchItems items = new SearchItems();
        items.add(item);

        List<SearchItems> nomalDecos = new ArrayList<SearchItems>();
        nomalDecos.add(items);
        nomalDecos.add(items);
        nomalDecos.add(items);
        nomalDecos.add(items);
        decos.add(nomalDecos);
        decos.add(nomalDecos);
        decos.add(nomalDecos);
        decos.add(nomalDecos);

        for (List<SearchItems> $胴ボーナス数ごとの珠 : decos) {
            for (SearchItems $つのスロ数の珠 : $胴ボーナス数ごとの珠) {
                $つのスロ数の珠.create計();
            }
        }

        // ----------
        // 法の決定
        // ----------
        // 珠がないので全て1
        目 = param.points;

        法 = new int[get目().length];

        for (int i = 0; i < 法.length; i++) {
            法[i] = 1;
        }

        // 法計を求める
        for (List<SearchItems> ds : decos) {
            for (SearchItems dsItems : ds) {
                dsItems.create法計(法);
            }
        }
    }

    private void init装备() {
        // 順序:胴>武器>護石>頭>腕>腰>脚

        CharmBlock cb;
        if (charms != null) {
            cb = new CharmBlock();
            cb.getCharms().addAll(charms);
        }
        else {
            cb = MHMaster.ALLCHARM.subset(param);
            // NullCharm gives the search a candidate with no charm.
            cb.add(new NullCharm());
        }

        SearchItems charm = new SearchItems(cb, param, decos.get(0));

        EquipBlock eb = MHMaster.ALLEQUIP.subset(param);

        // eb.get indices: 0 body, 1 head, 2 arm, 3 waist, 4 leg, 5 weapon.
        SearchItems head = new SearchItems(eb.get(1), param, decos.get(0));
        SearchItems body = new SearchItems(eb.get(0), param, decos.get(0));
        SearchItems arm = new SearchItems(eb.get(2), param, decos.get(0));
        SearchItems wst = new SearchItems(eb.get(3), param, decos.get(0));
        SearchItems leg = new SearchItems(eb.get(4), param, decos.get(0));
        SearchItems buki = new SearchItems(eb.get(5), param, decos.get(0));

        // The body goes first so that a baika item at a later part can read the body already
        // chosen, and so that searchP finds the body at index 0.
        equips.add(body);
        equips.add(buki);
        equips.add(charm);
        equips.add(head);
        equips.add(arm);
        equips.add(wst);
        equips.add(leg);

        BODY_INDEX = equips.indexOf(body);

        for (SearchItems ti : equips) {
            ti.create法計(get法());
        }

    }

    /**
     * Example with a single target entry of 10 and part maxima 1 to 7 for parts 0 to 6: the
     * required totals run from 10 - 27 = -17 after part 0 up to 10 after part 6, and 全部位法計 is 10 -
     * 28 = -18.
     */
    private void init必須() {
        int[] le;

        目法 = new int[get目().length];

        for (int i = 0; i < get目().length; i++) {
            目法[i] = get目()[i] * get法()[i];
        }

        目計 = SimulatorUtil.getTotalArraysTanpin(get目());
        目法計 = SimulatorUtil.getTotalArraysTanpin(get目法());

        // -------------------------------------
        // 必須計算
        // -------------------------------------

        // 装備部位ごとの最大法計
        SearchItems dou = equips.get(BODY_INDEX);
        for (SearchItems tequip : equips) {

            // A part with baika items may add the body's totals instead of its own, so its ceiling
            // is the larger of the two.
            le = tequip.existsBaika ? MHUtil.getMax(dou.points法Max計, tequip.points法Max計)
                    : tequip.points法Max計;

            最大法計.add(le);
        }

        List<int[]> 必須法計work = new ArrayList<int[]>();

        // 的
        必須法計work.add(get目法計());

        // 最大からデクリメント
        for (int i = 最大法計.size() - 1; i >= 0; i--) {
            必須法計work.add(MHUtil.minus(必須法計work.get(必須法計work.size() - 1), 最大法計.get(i)));
        }

        全部位法計 = 必須法計work.get(必須法計work.size() - 1);

        // 逆順
        for (int i = 必須法計work.size() - 2; i >= 0; i--) {
            必須法計.add(必須法計work.get(i));
        }
    }

    /**
     * For each free-slot layout from getAkiCon, sums the best weighted totals of 1-, 2- and 3-slot
     * decorations times their counts; entry 0 of a layout is not read. Example: two 1-slot parts
     * and one 3-slot part give twice the 1-slot maxima plus the 3-slot maxima.
     */
    private void init必須P() {
        int maxSlo = 3;
        int caluPatCon = MHConst.BUINUM - 1;

        珠最大 = new int[385][0];
        珠最大[0] = new int[get目計().length];

        int[][] 空き孔構成 = SimulatorUtil.getAkiCon(maxSlo, caluPatCon);
        for (int[] 空き孔構成パターン : 空き孔構成) {
            int key = SimulatorUtil.akiConKey(空き孔構成パターン);

            int[] max = new int[get目計().length];

            int slonum = 1;

            for (int i = slonum; i < 空き孔構成パターン.length; i++) {
                SearchItems $つのスロの珠 = decos.get(0).get(i);
                for (int j = 0; j < max.length; j++) {
                    max[j] += ($つのスロの珠.points法Max計[j] * 空き孔構成パターン[i]);
                }
            }

            珠最大[key] = max;
        }
    }

    /**
     * 目標達成の見込みがない状態か
     * @return 空の部位があるか、全部位の最大でも目標に届かなければtrue
     */
    private boolean isそもそもダメ() {
        // Empty parts must be checked first, because init leaves 全部位法計 unset in that case.
        for (SearchItems items : equips) {
            if (items == null || items.isEmpty()) {
                return true;
            }
        }

        for (int i : 全部位法計) {
            if (i > 0) {
                return true;
            }
        }

        return false;
    }
}
