/*
 * Collects the candidate pieces for one equipment part and merges pieces with the same search key
 * into one SearchItem. It then builds maxima for each skill combination and sorted indexes over
 * them. The constructors only group the pieces and set the null and baika flags. create計 must be
 * called before pointsMax計 or pointsIndex計 are read, and create法計 before the weighted arrays are
 * read. The decos list passed in supplies the decoration maxima that each SearchItem adds to its
 * own totals.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import rendavex.SearchParam;

import parser.AEquip;
import parser.AEquips;
import parser.Charm;
import parser.CharmBlock;

/**
 * 装備1部位の総合SearchItemリスト
 */
public class SearchItems extends ArrayList<SearchItem> {
	/** スキルポイント計の組み合わせごとに並べたSearchItem */
	public SearchItem[][] pointsIndex計;

	/** スキルポイント法計の組み合わせごとに並べたSearchItem */
	public SearchItem[][] points法Index計;

	/** 自身が保有する最大のスキルポイントを配列に格納 */
	public int[] pointsMax計;

	/** 自身が保有する最大のスキルポイント法計を配列に格納 */
	public int[] points法Max計;

	/** null装備フラグ */
	public boolean existsNull;

	/** 倍加装備フラグ(全ての装備群のフラグを保持) */
	public boolean existsBaika;

	public SearchItems() {
	}

	public SearchItems(CharmBlock cb, SearchParam param,
			List<SearchItems> decos) {
		// Keyed by getSearchKey, so pieces with equal keys share one SearchItem whose point arrays
		// come from the first piece seen.
		HashMap<String, SearchItem> searchEquipMap = new HashMap<String, SearchItem>();
		for (Charm c : cb.getCharms()) {
			String key = c.getSearchKey(param);
			if (searchEquipMap.containsKey(key)) {
				searchEquipMap.get(key).add(c);
			} else {
				searchEquipMap.put(key, new SearchItem(c, param, decos));
			}
			if (c.isNull()) {
				this.existsNull = true;
			}
			if (c.isBaika()) {
				this.existsBaika = true;
			}
		}
		// Items are added in HashMap iteration order, so the list order is not the input order.
		for (SearchItem item : searchEquipMap.values()) {
			add(item);
		}
	}

	public SearchItems(AEquips aes, SearchParam param,
			List<SearchItems> decos) {
		HashMap<String, SearchItem> searchEquipMap = new HashMap<String, SearchItem>();
		for (AEquip equip : aes) {
			String key = equip.getSearchKey(param);
			if (searchEquipMap.containsKey(key)) {
				searchEquipMap.get(key).add(equip);
			} else {
				searchEquipMap.put(key, new SearchItem(equip, param, decos));
			}
			if (equip.isNull()) {
				this.existsNull = true;
			}
			if (equip.isBaika()) {
				this.existsBaika = true;
			}
		}
		for (SearchItem item : searchEquipMap.values()) {
			add(item);
		}
	}

	public void create計() {
		createPoints計max();
		createPoints計Index();
	}

	public void create法計(int[] 法) {
		// Each item fills its weighted totals first, because the max and index steps below read
		// them.
		for (SearchItem item : this) {
			item.create法計(法);
		}
		createPoints法計max();
		createPoints法計Index();
	}

	/** 自身が保有する最大のスキルポイントを配列に格納 */
	private void createPoints計max() {
		// On an empty list the max and index arrays stay null.
		if (isEmpty()) {
			return;
		}
		// スキルポイントMax
		this.pointsMax計 = new int[get(0).points計.length];
		for (int i = 0; i < this.pointsMax計.length; i++) {
			// Any item value above -999 replaces this start value; for example, totals 3 and 5 at
			// one pattern leave 5.
			this.pointsMax計[i] = -999;
		}

		// スキルポイントMaxを代入
		for (SearchItem item : this) {
			for (int i = 0; i < item.pointsMax計.length; i++) {
				if (this.pointsMax計[i] < item.pointsMax計[i]) {
					this.pointsMax計[i] = item.pointsMax計[i];
				}
			}
		}
	}

	/** 自身が保有する最大のスキルポイント法計を配列に格納 */
	private void createPoints法計max() {
		if (isEmpty()) {
			return;
		}
		// スキルポイント法Max
		this.points法Max計 = new int[get(0).points法計.length];
		for (int i = 0; i < this.points法Max計.length; i++) {
			this.points法Max計[i] = -999;
		}

		// スキルポイント法Maxを代入
		for (SearchItem item : this) {
			for (int i = 0; i < item.points法Max計.length; i++) {
				if (this.points法Max計[i] < item.points法Max計[i]) {
					this.points法Max計[i] = item.points法Max計[i];
				}
			}
		}
	}

	/** スキルポイント計の組み合わせごとのINDEX作成 */
	private void createPoints計Index() {
		if (isEmpty()) {
			return;
		}
		// スキルポイントINDEX
		int indexSize = get(0).points計.length;
		// One sorted array for each bitmask pattern, including pattern 0.
		this.pointsIndex計 = new SearchItem[indexSize][0];

		for (int i = 0; i < this.pointsIndex計.length; i++) {
			// A TreeSet keeps only one of any items the comparator ranks equal, so an index row
			// can be shorter than the list.
			TreeSet<SearchItem> set = new TreeSet<SearchItem>(
					new PointsTotalComp(i));
			for (SearchItem item : this) {
				set.add(item);
			}
			this.pointsIndex計[i] = set.toArray(new SearchItem[0]);
		}
	}

	private void createPoints法計Index() {
		if (isEmpty()) {
			return;
		}
		// スキルポイントINDEX
		int indexSize = get(0).points計.length;
		this.points法Index計 = new SearchItem[indexSize][0];

		for (int i = 0; i < this.points法Index計.length; i++) {
			TreeSet<SearchItem> set = new TreeSet<SearchItem>(
					new WeightedPointsTotalComp(i));
			for (SearchItem item : this) {
				set.add(item);
			}
			this.points法Index計[i] = set.toArray(new SearchItem[0]);
		}
	}

	public void dump() {
		System.out.println("■SearchItems.dump■" + super.size() + "[nullあり="
				+ this.existsNull + "][倍加あり=" + this.existsBaika + "]");
		for (SearchItem item : this) {
			item.dump();
		}
	}
}
