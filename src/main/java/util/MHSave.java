/*
 * Writes and reads the save-directory text files for excluded and fixed equipment of the ken and
 * gun classes, one name per line in the MS936 charset, and hands the INIT settings to
 * MHProperties. save runs each writer in a fixed order under a class lock and ends with the layout
 * save; each load method reads one file back into a set. A part marked with MHConst.NULL_NAME is
 * written as that part's name followed by NULL_NAME, so the per-part mark survives merging into
 * one list.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 保存程序的各种配置和设置
 */
public class MHSave {

	/**
	 * 将各种设置和必要的属性保存在对应的每个文件中<br>
	 * KEN_JYOGAI.txt GUN_JYOGAI.txt 排除的装备 <br>
	 * KEN_KOTEI.txt GUN_KOTEI.txt 固定的装备 <br>
	 * INIT.txt 程序设置，详见 {@link MHProperties#save()}<br>
	 * 最后保存布局：MHLayoutProperties.getInstance().save();<br>
	 */
	public static synchronized void save() {
		// One try covers all five writers, so an exception skips those after it, e.g. a failure in
		// saveKenFixEquip leaves the gun fixed list and INIT unwritten; the layout save still runs
		// because it sits outside the catch.
		try {
			File f = new File(MHConst.SAVE_DIR);
			if (!f.exists())
				f.mkdir();
			
			saveKenOutSet();
			saveGunOutSet();
			saveKenFixEquip();
			saveGunFixEquip();
			saveStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MHLayoutProperties.getInstance().save();
	}

	/** 保存剑的排除装备到 KEN_JYOGAI.txt 文件中，没有则删除该文件 */
	public static void saveKenOutSet() throws Exception {
		// The TreeSet merges every part's names into one sorted list without duplicates.
		Set<String> jyogaiSets = new TreeSet<>();
		for (int i = 0; i < MHConst.BUINUM; i++) {
			Set<String> jyogaiSet = MHGlobal.PARAM.sibori.outSet[MHConst.KEN][i];
			jyogaiSets.addAll(jyogaiSet);

			// A bare NULL_NAME would look the same for every part, so it is removed and replaced
			// by the form prefixed with BUI_NAME[i].
			if (jyogaiSet.contains(MHConst.NULL_NAME)) {
				jyogaiSets.remove(MHConst.NULL_NAME);
				jyogaiSets.add(MHConst.BUI_NAME[i] + MHConst.NULL_NAME);
			}
		}

		// Deleting the file when nothing is excluded keeps an older list from being read back;
		// loadKenOutSet then returns an empty set.
		if (jyogaiSets.isEmpty()) {
			File f = new File(MHConst.KEN_JYOGAI_FILE);
			f.delete();
		} else {
			saveSet(MHConst.KEN_JYOGAI_FILE, jyogaiSets);
		}
	}

	/** 保存枪的排除装备到 GUN_JYOGAI.txt 文件中，没有则删除该文件 */
	public static void saveGunOutSet() throws Exception {
		TreeSet<String> jyogaiSets = new TreeSet<>();
		for (int i = 0; i < MHConst.BUINUM; i++) {
			Set<String> jyogaiSet = MHGlobal.PARAM.sibori.outSet[MHConst.GUN][i];
			jyogaiSets.addAll(jyogaiSet);

			if (jyogaiSet.contains(MHConst.NULL_NAME)) {
				jyogaiSets.remove(MHConst.NULL_NAME);
				jyogaiSets.add(MHConst.BUI_NAME[i] + MHConst.NULL_NAME);
			}
		}

		if (jyogaiSets.isEmpty()) {
			File f = new File(MHConst.GUN_JYOGAI_FILE);
			f.delete();
		} else {
			saveSet(MHConst.GUN_JYOGAI_FILE, jyogaiSets);
		}
	}

	/**
	 * 将参数内容作为单行写入到文件中，所有行末尾都以换行符结尾
	 * 
	 * @param file 写入内容的目标文件
	 * @param saveSet 需要保存的集合
	 * @throws Exception IOexception
	 */
	private static void saveSet(String file, Set<String> saveSet) throws Exception {
		File f = new File(file);
		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(f);
		// MS936 is Java's name for Windows code page 936; the load methods decode with the same
		// charset, so both must change together.
		OutputStreamWriter osw = new OutputStreamWriter(fos, "MS936");
		BufferedWriter bw = new BufferedWriter(osw);

		for (String string : saveSet) {
			bw.write(string);
			bw.newLine();
		}
		bw.close();
	}

	/**
	 * 将 GUN_JYOGAI.txt 文件中逐行读到集合中，若发生异常则展示异常并返回已读取的内容<br>
	 * 不打开不存在的文件！
	 * 
	 * @return 枪排除装备的名字集合
	 */
	public static Set<String> loadGunOutSet() {
		// A HashSet drops duplicate lines and keeps no order; a missing file gives an empty set
		// rather than an error.
		Set<String> result = new HashSet<>();
		File f = new File(MHConst.GUN_JYOGAI_FILE);
		if (!f.exists())
			return result;

		try {
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader ir = new InputStreamReader(fis, "MS936");
			BufferedReader br = new BufferedReader(ir);

			String msg;
			while ((msg = br.readLine()) != null) {
				result.add(msg);
			}
			fis.close();
			ir.close();
			fis.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将 KEN_JYOGAI.txt 文件中逐行读到集合中，若发生异常则展示异常并返回已读取的内容<br>
	 * 不打开不存在的文件！
	 * 
	 * @return 剑排除装备的名字集合
	 */
	public static Set<String> loadKenOutSet() {
		Set<String> result = new HashSet<>();
		File f = new File(MHConst.KEN_JYOGAI_FILE);
		if (!f.exists())
			return result;

		try {
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader ir = new InputStreamReader(fis, "MS936");
			BufferedReader br = new BufferedReader(ir);

			String msg;
			while ((msg = br.readLine()) != null) {
				result.add(msg);
			}
			fis.close();
			ir.close();
			fis.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 保存剑固定装备到 KEN_KOTEI.txt 中 */
	public static void saveKenFixEquip() throws Exception {
		TreeSet<String> resultSet = new TreeSet<>();
		for (int i = 0; i < MHConst.BUINUM; i++) {
			String fixEquip = MHGlobal.PARAM.sibori.fixEquip[MHConst.KEN][i];
			// Parts with a null choice are left out; a NULL_NAME choice gets the part prefix so
			// the empty slot stays tied to its part.
			if (MHConst.NULL_NAME.equals(fixEquip)) {
				resultSet.add(MHConst.BUI_NAME[i] + MHConst.NULL_NAME);
			} else if (fixEquip != null) {
				resultSet.add(fixEquip);
			}
		}

		if (resultSet.isEmpty()) {
			File f = new File(MHConst.KEN_KOTEI_FILE);
			f.delete();
		} else {
			saveSet(MHConst.KEN_KOTEI_FILE, resultSet);
		}
	}

	/** 保存枪固定装备到 GUN_KOTEI.txt 中 */
	public static void saveGunFixEquip() throws Exception {
		TreeSet<String> resultSet = new TreeSet<>();
		for (int i = 0; i < MHConst.BUINUM; i++) {
			String fixEquip = MHGlobal.PARAM.sibori.fixEquip[MHConst.GUN][i];
			if (MHConst.NULL_NAME.equals(fixEquip)) {
				resultSet.add(MHConst.BUI_NAME[i] + MHConst.NULL_NAME);
			} else if (fixEquip != null) {
				resultSet.add(fixEquip);
			}
		}

		if (resultSet.isEmpty()) {
			File f = new File(MHConst.GUN_KOTEI_FILE);
			f.delete();
		} else {
			saveSet(MHConst.GUN_KOTEI_FILE, resultSet);
		}
	}

	/**
	 * 将 KEN_KOTEI.txt 文件中逐行读到集合中，若发生异常则展示异常并返回已读取的内容<br>
	 * 不打开不存在的文件！
	 * 
	 * @return 剑固定装备的名字集合
	 */
	public static Set<String> loadKenFixEquips() {
		// Unlike the out sets, fixed equipment loads into a sorted TreeSet; on a read error the
		// lines read so far are returned.
		TreeSet<String> result = new TreeSet<>();
		File f = new File(MHConst.KEN_KOTEI_FILE);
		if (!f.exists())
			return result;

		try {
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader ir = new InputStreamReader(fis, "MS936");
			BufferedReader br = new BufferedReader(ir);

			String msg;
			while ((msg = br.readLine()) != null) {
				result.add(msg);
			}
			fis.close();
			ir.close();
			fis.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将 GUN_KOTEI.txt 文件中逐行读到集合中，若发生异常则展示异常并返回已读取的内容<br>
	 * 不打开不存在的文件！
	 * 
	 * @return 枪固定装备的名字集合
	 */
	public static Set<String> loadGunFixEquips() {
		TreeSet<String> result = new TreeSet<>();
		File f = new File(MHConst.GUN_KOTEI_FILE);
		if (!f.exists())
			return result;

		try {
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader ir = new InputStreamReader(fis, "MS936");
			BufferedReader br = new BufferedReader(ir);

			String msg;
			while ((msg = br.readLine()) != null) {
				result.add(msg);
			}
			fis.close();
			ir.close();
			fis.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 调用 MHProperties 的 save() 方法保存程序的配置，详见 {@link MHProperties#save()}
	 */
	public static void saveStatus() throws Exception {
		// A fresh instance is used, so the written file holds only the keys MHProperties.save
		// sets.
		MHProperties prop = new MHProperties();
		prop.save();
	}

	/**
	 * @return 配置对象
	 */
	public static MHProperties loadStatus() {
		// The result of load is ignored: the object is returned even when the file is missing or
		// unreadable, and its getters then give the defaults or whatever was parsed before the
		// failure.
		MHProperties mhp = new MHProperties();
		mhp.load();
		return mhp;
	}
}
