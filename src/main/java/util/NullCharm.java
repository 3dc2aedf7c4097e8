package util;

import parser.Charm;

/**
 * 无护石的实现，定义了护石：<br>
 * <ul>
 * <li>ID = 0</li>
 * <li>name = <b>"无"</b></li>
 * <li>isNull 方法返回 true</li>
 * </ul>
 */
public class NullCharm extends Charm {

	/**
	 * Id 0 with isNull() true marks the empty charm; code that tests isNull() can treat it as no
	 * charm.
	 */
	public NullCharm() {
		super(0);
		this.name = MHConst.NULL_CHARM_NAME;
	}

	/**
	 * @see parser.Charm#isNull()
	 */
	@Override
	public boolean isNull() {
		return true;
	}

	/**
	 * @see parser.Charm#getDispName()
	 */
	@Override
	public String getDispName() {
		return MHConst.NULL_CHARM_NAME;
	}

	/**
	 * @see parser.Charm#getSimpleName()
	 */
	@Override
	public String getSimpleName() {
		// The simple name differs from the display name "无".
		return "没有护石";
	}

	/**
	 * @see parser.Charm#getDispName2()
	 */
	@Override
	public String getDispName2() {
		return getDispName();
	}
}
