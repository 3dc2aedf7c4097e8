/*
 * Keeps MHResult entries in a TreeSet ordered by its comparator, together with two display
 * settings: an auto flag and bslo. Per isDecoSearch, a bslo above -1 marks a decoration search.
 * Results are added one at a time or merged from another instance. They are read by iteration, by
 * position through get, or as table rows through getTableData.
 */
package rendavex;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/*
 * 探索の結果。
 */
public class MHResults implements Iterable<MHResult> {

    private Set<MHResult> results;
    private boolean isAuto = false;
    private int bslo = -1; //装飾品探索かプレイヤースキル探索か

    public MHResults() {
        // Parameters are named in reverse, so the first argument is o2. Traced, the order puts
        // higher nullCount first, then higher total defence, then higher total resistance, then
        // lower ids.
        this.results = new TreeSet<MHResult>(new Comparator<MHResult>() {
            @Override
            public int compare(MHResult o2, MHResult o1) {
                //まずnullCountを比較
                if(o1.nullCount > o2.nullCount) {
                    return 1;
                } else if(o1.nullCount < o2.nullCount) {
                    return -1;
                }
                //次に防御比較
                int def1 = o2.getTotalDifence();
                int def2 = o1.getTotalDifence();
                if(def1 < def2) {
                    return 1;
                } else if(def1 > def2) {
                    return -1;
                }
                //次に耐性比較
                int tai1 = o2.getTotalTaisei();
                int tai2 = o1.getTotalTaisei();
                if(tai1 < tai2) {
                    return 1;
                } else if(tai1 > tai2) {
                    return -1;
                }

                // Equal ids give 0, so the TreeSet treats the newcomer as already present and add
                // keeps only the first of them.
                if (o2.ids > o1.ids) {
                    return 1;
                } else if (o2.ids < o1.ids) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    public void add(MHResult result) {
        this.results.add(result);
    }

    public void add(MHResults ress) {
        this.results.addAll(ress.results);
    }

    public void resetComparater() {
        // Replaces the set with an empty one, so current results are discarded. Since compare
        // always answers 1, each new entry goes after all others: iteration follows insertion
        // order and nothing is merged as a duplicate.
        this.results = new TreeSet<MHResult>(new Comparator<MHResult>() {
            @Override
            public int compare(MHResult o1, MHResult o2) {
                return 1;
            }
        });
    }

    public int size() {
        return results.size();
    }

    public MHResult get(int i) {
        // Walks the set in sorted order, costing i steps; returns null when i is negative or not
        // below size().
        int j = 0;
        for(MHResult mhr : results) {
            if(j == i) {
                return mhr;
            }
            j++;
        }
        return null;
    }

    @Override
    public Iterator<MHResult> iterator() {
        return this.results.iterator();
    }

    public void dump() {
        for(MHResult ae : results) {
            ae.dump();
        }
    }

    public void dumpCount() {
        System.out.println("件数[" + results.size() + "]");
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public String getDispBslo() {
        return bslo + "";
    }

    public void setBslo(int bslo) {
        this.bslo = bslo;
    }

    public boolean isDecoSearch() {
        if(bslo > -1) {
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        this.results.clear();
    }

    public Object[][] getTableData() {
        // One row per result in iteration order; each placeholder row is replaced by that result's
        // own getTableData array.
        Object[][] res = new Object[this.results.size()][0];
        int i = 0;
        for(MHResult mhr : results) {
            res[i] = mhr.getTableData();
            i++;
        }
        return res;
    }
}
