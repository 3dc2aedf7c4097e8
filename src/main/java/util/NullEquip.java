/*
 * Empty-equipment placeholder: ID 0, name NULL_NAME, isNull always true.
 */
package util;

import parser.AEquip;

public class NullEquip extends AEquip {

	public NullEquip() {
		super(0);
		this.name = MHConst.NULL_NAME;
	}

	@Override
	public boolean isNull() {
		return true;
	}

}
