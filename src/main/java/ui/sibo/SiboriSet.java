/*
 * A sorted set of equipment in SiboriComp order, so first() gives the item with the lowest rarity
 * and sortName.
 */
package ui.sibo;

import java.util.Collection;
import java.util.TreeSet;

import parser.AEquip;

public class SiboriSet extends TreeSet<AEquip> {
	private static final long serialVersionUID = 1L;

	public SiboriSet() {
		super(new SiboriComp());
	}

	public SiboriSet(Collection<AEquip> c) {
		super(new SiboriComp());
		addAll(c);
	}

}
