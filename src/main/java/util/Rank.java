/*
 * Wraps one integer rank and converts between it and the selection index of the hunter and village
 * combo boxes, whose name arrays run from rank 6 down to 1.
 */
package util;

import javax.swing.JComboBox;

/**
 * 实现村等级和猎人等级的类，方法：
 * <ul>
 * <li>比较是否等值和是否大于等于</li>
 * <li>列表转化</li>
 * <li>获取 int 值</li>
 * <li>提供猎人和村等级列表</li>
 * </ul>
 */
public class Rank {
	/**
	 * Descending order makes list index equal array length minus rank, e.g. rank 6 is index 0 and
	 * rank 1 is index 5; names resolve only for ranks 1 to 6.
	 */
	public static String[] hunterRankName = { "HR6", "HR5", "HR4", "HR3", "HR2", "HR1" };
	public static String[] villageRankName = { "村☆6", "村☆5", "村☆4", "村☆3", "村☆2", "村☆1" };

	private int rank;

	public Rank(int rank) {
		this.rank = rank;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and equals(Object) still
	 * compare by identity.
	 */
	public boolean equals(Rank rank) {
		if (this.rank == rank.rank) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when this rank is at least the given one, e.g. 5 against 3 is true.
	 */
	public boolean isRank(Rank rank) {
		if (this.rank >= rank.rank)
			return true;
		return false;
	}

	/**
	 * 猎人等级列表选择后值转换，下标 0 -> 6，5 -> 1<br>
	 * 例子：jc.getSelectedIndex() 为1，选择的列表项是"HR5"，返回 new Rank( 5 )，下同
	 * @param jc 猎人等级列表
	 * @return 对应等级
	 */
	public static Rank convertSearchListToHunterRank(JComboBox jc) {
		int index = jc.getSelectedIndex();
		return new Rank(hunterRankName.length - index);
	}

	/**
	 * 村等级列表选择后值转换，下标 0 -> 6，5 -> 1
	 * @param jc 村等级列表
	 * @return 对应等级
	 */
	public static Rank convertSearchListToVillageRank(JComboBox jc) {
		int index = jc.getSelectedIndex();
		return new Rank(villageRankName.length - index);
	}

	public int getHunterRankListIndex() {
		return hunterRankName.length - rank;
	}

	public int getVillageRankListIndex() {
		return villageRankName.length - rank;
	}

	/**
	 * 将列表的选择下标直接作为等级，下标为 0 时返回 null
	 * @param jc 等级列表
	 * @return 对应等级，未选择等级时为 null
	 */
	public static Rank convertShiboListToRank(JComboBox jc) {
		// Index 0 stands for no choice and gives null; any other index n becomes rank n.
		int index = jc.getSelectedIndex();
		if (index == 0)
			return null;
		return new Rank(index);
	}

	public int get() {
		return this.rank;
	}

	public String getHunterRankName() {
		return hunterRankName[getHunterRankListIndex()];
	}

	public String getVillageRankName() {
		return villageRankName[getVillageRankListIndex()];
	}

	public boolean isImpossible() {
		if (rank >= 99)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return rank + "";
	}
}
