/*
 * Searches depth-first for decoration sets that give one armor result (MHResult) its wanted
 * skills, and stops once the saved count reaches mhr.param.ganba. exec finds the first wanted
 * skill the bare armor lacks and passes it to search. search asks MHDecoSearch for candidate sets
 * that add that skill, then recurses on the next unmet wanted skill of each candidate. A candidate
 * that meets every wanted skill is saved and then extended with the skills each Kei offers through
 * getTugiSkill. save groups results by skill string and prunes each group, and getResults merges
 * all groups into one sorted list.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import parser.DecoBlock;
import parser.Kei;
import parser.KeiBlock;
import parser.MHMaster;
import parser.Skill;

public class MHDecoSimurator {
    //パラメタ
    private MHResult mhr;
    /**
     * The Kei entries of MHMaster.ALLKEI picked out by mhr.param; search looks up each skill's kei
     * here by s.kei.
     */
    private KeiBlock keiBlock;
    private boolean isDecoSearch;
    /**
     * Order matters: exec and search only take the first unmet skill of this list at each level,
     * so later skills are searched only after earlier ones are met.
     */
    private List<Skill> searchSkill = new ArrayList<Skill>();

    //結果
    private TreeMap<String, MHDecoResults> resultMap = new TreeMap<String, MHDecoResults>();
    /**
     * Number of results held across all groups after pruning, so it can go down as well as up;
     * isGanba compares it with the limit.
     */
    private int resultCount = 0;

    //件数上限で打ち切ったフラグ
    private boolean dame = false;

    public MHDecoSimurator(MHResult mhr, boolean isDecoSearch) {
        //初期化
        this.mhr = mhr;
        this.isDecoSearch = isDecoSearch;
        keiBlock = MHMaster.ALLKEI.subset(mhr.param);
        keiBlock.init();
        searchSkill = new ArrayList<Skill>();
        for(int i : mhr.param.getSkills()) {
            searchSkill.add(MHMaster.SKILL.get(i));
        }
    }

    /*
     * 探索実行
     */
    public void exec() {
        //必要スキルを取得
        boolean isSearch = false;
        // Only one missing skill starts the search (break below); the others are picked up level
        // by level inside search.
        for(Skill s : searchSkill) {
            if(mhr.isSkill(s)) {
                //ほしいスキルを既に持っていたら無視
                continue;
            } else {
                //持っていなかったらこの一つだけで検索（持っていない奴は同時に検索しない)
                List<Skill> firstSkill = new ArrayList<Skill>();
                firstSkill.add(s);
                search(new MHDecoResult(mhr), firstSkill);
                isSearch = true;
                break;
            }
        }
        // Reached when every wanted skill is already active (or none were asked for), so the bare
        // armor is itself a result.
        if(!isSearch) {
            //なかった場合は
            save(new MHDecoResult(mhr));

            //デコスロ探索だったら、実行する（誰もスキルつかないし）
            if(isDecoSearch) {
                MHDecoResult nextMhd = new MHDecoResult(mhr);
                List<Skill> kanouList = new ArrayList<Skill>();
                for(Kei kanouK : keiBlock) {
                    Skill kanouS = kanouK.getTugiSkill(mhr, nextMhd);
                    if(kanouS != null) {
                        kanouList.add(kanouS);
                    }
                }
                if(!kanouList.isEmpty()) {
                    search(nextMhd, kanouList);
                }
            }
        }
    }

    /*
     * 再帰的に装飾品を探す。
     */
    private void search(MHDecoResult mhd, List<Skill> skillList) {
        //既に達成されていたら終了
        if(isGanba()) {
            dame = true;
            return;
        }

        for(Skill s : skillList) {
            //keiを取得
            Kei k = keiBlock.get(s.kei);
            //装飾品を取得
            DecoBlock db = k.getDecoBlock();
            MHDecoSearch ds = new MHDecoSearch(mhr, db, s, mhd);
            MHDecoResults mhds = ds.exec();
            //結果を登録して再帰
            for(MHDecoResult nextMhd : mhds) {
                //検索にひっかかるスキルを再検索
                List<Skill> nextList = new ArrayList<Skill>();
                // Example: wanted [A, B, C] and nextMhd gives A but not B, so nextList is [B] and
                // C is not tried until some deeper set has B.
                for(Skill ss : searchSkill) {
                    //満たしていない最初のスキルだけを次の検索対象にする
                    if(!mhr.isSkill(ss, nextMhd)) {
                        nextList.add(ss);
                        break;
                    }
                }
                if(nextList.isEmpty()) {
                    //全スキルを満たしたので保存
                    save(nextMhd);
                    //件数上限に達したら終了
                    if(isGanba()) {
                        dame = true;
                        return;
                    }

                    //このセットで次に付けられそうなスキルを集める
                    List<Skill> kanouList = new ArrayList<Skill>();
                    for(Kei kanouK : keiBlock) {
                        Skill kanouS = kanouK.getTugiSkill(mhr, nextMhd);
                        if(kanouS != null) {
                            kanouList.add(kanouS);
                        }
                    }
                    if(!kanouList.isEmpty()) {
                        // Recursing here lets saved results carry extra skills beyond the wanted
                        // ones, each branch adding one more kei's next skill.
                        search(nextMhd, kanouList);
                    }
                } else {
                    //再検索
                    search(nextMhd, nextList);
                }
                //件数上限に達したら終了
                if(isGanba()) {
                    dame = true;
                    return;
                }
            }
        }
    }

    /*
     * 結果を保存
     */
    public void save(MHDecoResult res) {
        res.createSkills();
        String key = res.getSkillString();
        // Results with the same skill string share one MHDecoResults group.
        if(resultMap.containsKey(key)) {
            MHDecoResults mhdRes = resultMap.get(key);
            int beforeCount = mhdRes.size();
            mhdRes.add(res);
            // Cleaning may drop entries, so the change can be zero or negative; example: a group
            // of 3 grows to 4, cleans to 2, and resultCount falls by 1.
            MHDecoResults saveRes = mhdRes.getCleanResults();
            int afterCount = saveRes.size();
            resultMap.put(key, saveRes);
            //絞っているので加算をいじる。
            resultCount = resultCount + (afterCount - beforeCount);
        } else {
            MHDecoResults mhdRes = new MHDecoResults(mhr);
            mhdRes.add(res);
            resultMap.put(key, mhdRes);
            resultCount++;
        }
    }
    
    /*
     * 絞った結果を返す
     */
    public MHDecoResults getResults() {
        // Order: fewer minus skills, then more plus skills, then other-skill string ascending,
        // then more spare slots, then more decorations, then toString; a TreeSet keeps only one of
        // two results that compare as 0.
        TreeSet<MHDecoResult> sortSet = new TreeSet<MHDecoResult>(new Comparator<MHDecoResult>() {
            @Override
            public int compare(MHDecoResult o1, MHDecoResult o2) {
                //マイナスが少ないほうを優先
                if(o1.getMinusSkill() > o2.getMinusSkill()) {
                    return 1;
                } else if (o1.getMinusSkill() < o2.getMinusSkill()) {
                    return -1;
                }

                //プラスが多いほうを優先
                if(o1.getPlusSkill() < o2.getPlusSkill()) {
                    return 1;
                } else if (o1.getPlusSkill() > o2.getPlusSkill()) {
                    return -1;
                }

                //その他スキルの文字列で比較
                int hokaComp = o1.getHokaString().compareTo(o2.getHokaString());
                if(hokaComp > 0) {
                    return 1;
                } else if (hokaComp < 0) {
                    return -1;
                }

                //余りスロット数
                if(o1.getSlot() < o2.getSlot()) {
                    return 1;
                } else if (o1.getSlot() > o2.getSlot()) {
                    return -1;
                }

                //使う装飾品が多いほうが先
                if(o1.size() < o2.size()) {
                    return 1;
                } else if (o1.size() > o2.size()) {
                    return -1;
                }

                return o1.toString().compareTo(o2.toString());
            }
        });
        for(MHDecoResults aResults : resultMap.values()) {
            for(MHDecoResult decoResult : aResults) {
                sortSet.add(decoResult);
            }
        }


        MHDecoResults res = new MHDecoResults(mhr);
        for(MHDecoResult mhd : sortSet) {
            res.add(mhd);
        }

        return res;
    }

    /*
     * 設定件数達成済み？
     */
    private boolean isGanba() {
        // Greater-or-equal, so reaching exactly ganba results already counts as done.
        if(resultCount >= mhr.param.ganba) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDame() {
        return dame;
    }
}
