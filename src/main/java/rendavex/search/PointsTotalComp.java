/*
 * Orders SearchItems for one pattern index. Items with isNull() come first, then baika items, then
 * items with a higher pointsMax計[patIndex]. Ties are broken by the last entry, larger first; a
 * full tie returns -1.
 */
package rendavex.search;

import java.util.Comparator;

class PointsTotalComp implements Comparator<SearchItem> {

    private int patIndex;

    public PointsTotalComp(int patIndex) {
        this.patIndex = patIndex;
    }

    @Override
    public int compare(SearchItem item1, SearchItem item2) {
        if (item1.isNull()) {
            return -1;
        }
        if (item2.isNull()) {
            return 1;
        }

        if (item1.isBaika()) {
            return -1;
        }
        if (item2.isBaika()) {
            return 1;
        }

        int[] 単値1 = item1.pointsMax計;
        int[] 単値2 = item2.pointsMax計;

        // 該当項目の大小がわかれば解決する
        if (単値1[patIndex] > 単値2[patIndex]) {
            return -1;
        }
        else if (単値1[patIndex] < 単値2[patIndex]) {
            return 1;
        }

        // 同値の場合は合計で比べる

        int maxIndex = 単値1.length - 1;

        if (単値1[maxIndex] < 単値2[maxIndex]) {
            return 1;
        }

        return -1;
    }
}
