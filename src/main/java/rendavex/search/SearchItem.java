/*
 * Wraps one or more equipment pieces that share a search key and keeps their skill totals for
 * every skill combination. Each total is an array indexed by a skill bitmask, built by
 * SimulatorUtil.getTotalArraysTanpin. Each max total also adds the decoration maxima of the
 * SearchItems entry for the same slot count in the decos list. create計 and create法計 must run only
 * after those decoration maxima exist. create法計 fills the weighted arrays that SearchItems later
 * ranks.
 */
package rendavex.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendavex.SearchParam;

import parser.AEquip;

public class SearchItem extends ArrayList<AEquip> {
	/** スキルポイント */
	public int[] points;
	/** スキルポイント計 */
	public int[] points計;
	/** 最大スキルポイント */
	public int[] pointsMax;
	/** 最大スキルポイント計 */
	public int[] pointsMax計;
	/** スキルポイント法 */
	public int[] points法;
	/** スキルポイント法計 */
	public int[] points法計;
	/** 最大スキルポイント法計 */
	public int[] points法Max計;
	/** スロット数 */
	public int slot = 0;

	/**
	 * Set once a null piece is added; from then on the list holds only that piece.
	 */
	private boolean isNull;
	/** 倍加装備フラグ */
	private boolean isBaika;

	private int[] deco_pointsMax計;
	private int[] deco_points法Max計;

	public SearchItem(int[] points) {
		this.points = points;
		this.points計 = SimulatorUtil.getTotalArraysTanpin(points);

		// 最大ポイント = 自装備ポイント
		this.pointsMax = points;
		// Both max arrays are the same objects as points and points計, and the decoration maxima
		// below are zero, so the max equals the item's own total.
		this.pointsMax計 = points計;

		// 空の装飾品ポイント
		this.deco_pointsMax計 = new int[this.points計.length];
		this.deco_points法Max計 = new int[this.points計.length];
	}

	public SearchItem(AEquip ae, SearchParam param, List<SearchItems> decos) {
		this.points = ae.getSkillPoint(param);
		this.points計 = SimulatorUtil.getTotalArraysTanpin(this.points);
		this.slot = ae.slot;

		// 装飾品
		SearchItems deco = decos.get(ae.slot);
		// decos is indexed by slot count, so it needs an entry for every slot value this piece can
		// have, and that entry's pointsMax計 must already be built.
		this.deco_pointsMax計 = deco.pointsMax計;
		this.deco_points法Max計 = deco.points法Max計;

		// 自装備ポイント + 装飾品Max
		this.pointsMax計 = new int[this.deco_pointsMax計.length];
		for (int i = 0; i < this.pointsMax計.length; i++) {
			this.pointsMax計[i] = this.points計[i] + this.deco_pointsMax計[i];
		}

		this.add(ae);
	}

	@Override
	public boolean add(AEquip ae) {
		// Follows the most recently added piece, even one that is ignored after a null piece.
		this.isBaika = ae.isBaika();
		if (ae.isNull()) {
			this.clear();
			this.isNull = true;
			super.add(ae);
		}
		if (this.isNull) {
			return true;
		}
		return super.add(ae);
	}

	/** isNullのアクセサ */
	public boolean isNull() {
		return isNull;
	}

	/** isBaikaのアクセサ */
	public boolean isBaika() {
		return isBaika;
	}

	/** 最大スキルポイント計創出 */
	public void create計() {
		for (int i = 0; i < this.pointsMax計.length; i++) {
			this.pointsMax計[i] = this.points計[i] + this.deco_pointsMax計[i];// 自装備ポイント
																				// +
																				// 装飾品Max
		}
	}

	/** 最大スキルポイント法計創出 */
	public void create法計(int[] 法) {
		// Example: points [2,3] with 法 [1,2] give points法 [2,6] and subset totals [0,2,6,8].
		this.points法 = new int[this.points.length];
		for (int i = 0; i < 法.length; i++) {
			this.points法[i] = this.points[i] * 法[i];
		}
		this.points法計 = SimulatorUtil.getTotalArraysTanpin(this.points法);

		this.points法Max計 = new int[this.deco_points法Max計.length];

		for (int i = 0; i < this.points法Max計.length; i++) {
			this.points法Max計[i] = this.points法計[i] + this.deco_points法Max計[i];// 自装備ポイント
																					// +
																					// 装飾品Max
		}
	}

	public void dump() {
		if (isNull()) {
			System.out.println("没有装备：");
		} else if (isBaika()) {
			System.out.println("身系复制：");
		} else if (isEmpty() == false) {
			System.out.println(get(0).name);
		}
		System.out.print("slot=" + this.slot);
		System.out.println(",points=" + Arrays.toString(this.points));

	}
}
