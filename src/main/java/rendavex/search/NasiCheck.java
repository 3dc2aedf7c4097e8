/*
 * Stores copies of equipment patterns that contain a null item outside their trailing run of
 * nulls. It rejects later patterns that hold the same SearchItem objects in every position where
 * the stored pattern has a non-null item, and save then skips them.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.List;

public class NasiCheck {

    private List<SearchItem[]> nasi = new ArrayList<SearchItem[]>(100);

    /**
     * Lets isTyofuku return at once until the first pattern is stored.
     */
    private boolean noNashi = true;

    public boolean isTyofuku(SearchItem[] items) {
        // 保存済みの装飾品なしパターンに一致するか調べる

        if (noNashi) {
            return false;
        }

        for (SearchItem[] nashiItems : nasi) {
            if (isTyofuku(nashiItems, items)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matching is by object identity, and null or isNull entries of the stored pattern match
     * anything.
     */
    private boolean isTyofuku(SearchItem[] nashiItems, SearchItem[] items) {
        for (int i = 0; i < nashiItems.length; i++) {
            SearchItem nashiItem = nashiItems[i];

            if (nashiItem != null && !nashiItem.isNull()) {
                if (nashiItem != items[i]) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean checkAndSave(SearchItem[] items) {
        boolean result = !isTyofuku(items);

        if (result && saveCheck(items)) {
            save(items);
        }

        return result;
    }

    /**
     * Example: [A, null, B] is stored because its null is not part of the trailing run, while [A,
     * B, null] is not.
     */
    private boolean saveCheck(SearchItem[] items) {
        // 末尾から連続するnull以外の位置にnullがある場合のみ保存する

        int nasiidx = items.length;
        for (int i = items.length - 1; i >= 0; i--) {
            SearchItem item = items[i];

            if (item == null || item.isNull()) {
                if (i != nasiidx - 1) {
                    return true;
                } else {
                    nasiidx = i;
                }
            }
        }

        return false;
    }

    private void save(SearchItem[] items) {
        SearchItem[] saveItems = new SearchItem[items.length];
        // A copy is needed because the caller reuses its array for every pattern.
        System.arraycopy(items, 0, saveItems, 0, items.length);

        nasi.add(saveItems);
        noNashi = false;
    }
}
