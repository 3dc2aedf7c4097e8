/*
 * Maps old armour and decoration names to their current forms, returning the input unchanged when
 * no rule applies.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * 将旧的防具和装饰品名字转换为新的名字
 */
public class UpdateUtil {
	private static Map<String, String> EQUIP = new HashMap<String, String>();
	private static Map<String, String> DECO;

	static {
		EQUIP.put("ギルドガードＧコイル", "ギルドバードＧコイル");
		EQUIP.put("ギルドガードＧコート", "ギルドバードＧコート");

		DECO = new HashMap<String, String>();
		DECO.put("(1)", "【１】");
		DECO.put("(2)", "【２】");
		DECO.put("(3)", "【３】");
	}

	public static String getNewEquipName(String inName) {
		String newname = EQUIP.get(inName);
		if (newname != null) {
			return newname;
		}
		return inName;
	}

	public static String getNewDecoName(String inName) {
		// Only names ending in ")" are rewritten; each of the three bracketed slot markers is
		// replaced wherever it occurs.
		if (inName.endsWith(")")) {
			return inName.replace("(1)", "【１】").replace("(2)", "【２】").replace("(3)", "【３】");
		}
		return inName;
	}

}
