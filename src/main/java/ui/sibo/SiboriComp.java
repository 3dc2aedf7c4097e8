/*
 * Orders equipment by rarity, then sortName, then name; items equal on all three compare as 0, so
 * a TreeSet keeps only one of them.
 */
package ui.sibo;

import java.util.Comparator;

import parser.AEquip;

public class SiboriComp implements Comparator<AEquip> {

	@Override
	public int compare(AEquip o1, AEquip o2) {
		if (o1.rare > o2.rare) {
			return 1;
		} else if (o1.rare < o2.rare) {
			return -1;
		}

		int sortNameComp = o1.sortName.compareTo(o2.sortName);
		if (sortNameComp != 0) {
			return sortNameComp;
		}

		return o1.name.compareTo(o2.name);
	}
}
