/*
 * Loads the game's master data from text files into shared static tables and keeps it for the rest
 * of the program. init runs the loaders in a fixed order, starting with skills, because later
 * steps look skills up by menu name and by system index. Saved exclusion sets are merged into
 * MHGlobal.PARAM.sibori while decorations and charms load, so PARAM must already exist when init
 * runs. The table of every existing charm is generated on a background thread, and the
 * omaloadingend and omaloaded flags report when it has finished and whether it succeeded.
 */
package parser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import odds.Omaget;

import util.DummyCharm;
import util.JidoCharm;
import util.MHConst;
import util.MHFileReader;
import util.MHGlobal;
import util.MHSave;

public class MHMaster {
	public static List<Skill> SKILL = new ArrayList<Skill>();//スキル
	public static List<String> KEI_NAME = new ArrayList<String>();//系統

	/**
	 * Indexed by system position in KEI_NAME, each entry lists {point, skill ID} pairs in skill ID
	 * order, so positive-point skills come before negative ones because initSkill sorts them
	 * first.
	 */
	public static int[][][] KEI_SKILL;//系統ごとの{ポイント, スキルID}一覧

	public static List<Deco> DECO = new ArrayList<Deco>();//装飾品

	public static DecoBlock ALLDECO;//全部の装飾品
	public static EquipBlock ALLEQUIP;//全部の防具
	public static KeiBlock ALLKEI;//全部の系統

	public static CharmBlock ALLCHARM;//全部のお守
	public static CharmBlock EXISTSCHARM;//存在するお守（重複除去済み）
	/**
	 * Indexed by the charm category values in omakbns; the background loader replaces the whole
	 * array once generation finishes.
	 */
	public static CharmBlock[] EXISTSCHARM_ARRAY;//お守区分ごとのお守

	/**
	 * Holds one set per tableinit entry, with the compare strings of every charm generated from
	 * that starting value; the sets are filled in place by the background thread.
	 */
	public static List<Set<String>> CHARM_TABLE_LIST;

	/**
	 * Starting values for the generator cycles walked in initExistsCharm; their count also fixes
	 * how many sets CHARM_TABLE_LIST gets.
	 */
	public static int[] tableinit = new int[] { 2, 5, 9, 26, 6, 4, 13, 18, 15, 1, 12, 3 };//お守りテーブルの初期値
	public static int[] omakbns = new int[] { 0, 1, 2 };//お守区分
	/**
	 * Set to true by the loader thread when it finishes, whether or not generation succeeded;
	 * omaloaded then tells which.
	 */
	public static boolean omaloadingend = false;//お守読み込み終了フラグ
	public static boolean omaloaded = false;//お守読み込み成功フラグ

	//スキル一覧を剣用銃用に分けとく
	public static List<String> KEI_KEN_NAME = new ArrayList<String>();
	public static List<String> KEI_GUN_NAME = new ArrayList<String>();
	public static List<String> SKILL_KEN_NAME = new ArrayList<String>();
	/**
	 * Grows in step with SKILL_KEN_NAME, so the position of a name in that list gives the skill ID
	 * at the same position here; the gun pair works the same way.
	 */
	public static List<Integer> SKILL_KEN_INDEX = new ArrayList<Integer>();
	public static List<String> SKILL_GUN_NAME = new ArrayList<String>();
	public static List<Integer> SKILL_GUN_INDEX = new ArrayList<Integer>();

	//カテゴリ別スキル
	public static LinkedHashMap<String, List<Skill>> KEN_CATEGORY_SKILL = new LinkedHashMap<String, List<Skill>>();
	public static LinkedHashMap<String, List<Skill>> GUN_CATEGORY_SKILL = new LinkedHashMap<String, List<Skill>>();

	//スペシャル素材
	public static List<String> SOZAI = new ArrayList<String>();
	public static List<String> EVENT_SOZAI = new ArrayList<String>();

	public static List<Charm> CHARM_LIST = new ArrayList<Charm>();

	// 装備のレアリティ（存在するもの）
	public static TreeSet<Integer> EQUIP_RARE_SET = new TreeSet<Integer>();
	public static TreeSet<Integer> DECO_RARE_SET = new TreeSet<Integer>();

	public static Set<String> IGNORE = new HashSet<String>();

	/**
	 * Stays empty unless the charm loader runs out of memory, and then holds the message shown to
	 * the user.
	 */
	public static String OMALOAD_ERROR = "";

	public static final List<String> FILTER_NAME_LIST;
	public static final List<String> FILTER_REGION_LIST;

	/**
	 * Keyed by the skill ID from the first column of a compound-skill line; the value holds the
	 * IDs of the listed component skills plus the related skills of the same system.
	 */
	public static final Map<Integer, Set<Integer>> FUKUGO_MAP;
	/**
	 * Same keys as FUKUGO_MAP, but each value holds only the component IDs named on the line.
	 */
	public static final Map<Integer, Set<Integer>> FUKUGO_DISP_MAP;

	static {
		FILTER_NAME_LIST = new ArrayList<String>();
		FILTER_REGION_LIST = new ArrayList<String>();
		// Index 0 is the "all" entry with a null region, so the two lists stay aligned position by
		// position with the file rows added after it.
		FILTER_NAME_LIST.add("全部");
		FILTER_REGION_LIST.add(null);
		List<String> siboList = MHFileReader.readFile(MHConst.SIBORI_FILE);
		for (String string : siboList) {
			// Each row is "name,region"; both columns are added at the same index of their lists.
			String[] filterArray = string.split(",");
			FILTER_NAME_LIST.add(filterArray[0]);
			FILTER_REGION_LIST.add(filterArray[1]);
		}

		FUKUGO_MAP = new LinkedHashMap<Integer, Set<Integer>>();
		FUKUGO_DISP_MAP = new LinkedHashMap<Integer, Set<Integer>>();
	}

	/**
	 * initKei needs SKILL and ALLDECO, and the compound and category steps need the ken/gun menu
	 * lists and ALLKEI. initExistsCharm returns right after starting its thread.
	 */
	public static void init() {
		initSkill();
		initEventSozai();
		initDeco();
		initEquips();
		initKei();
		initFukugoSkill();
		initFukugoDispSkill();
		initCategorySkill();
		initCharmList();
		initCharm();
		initExistsCharm();
	}

	/**
	 * Reads rows of "skill,system,point,type", assigns skill IDs after reordering, and builds
	 * KEI_NAME, KEI_SKILL and the ken/gun menus in one pass. Any exception stops parsing and
	 * prints a message, leaving the tables filled only up to that row.
	 */
	public static void initSkill() {
		try {
			List<int[][]> tempKei = new ArrayList<int[][]>();

			List<String> skills = MHFileReader.readFile(MHConst.SKILL_FILE);
			List<String> plus = new ArrayList<String>();
			List<String> minus = new ArrayList<String>();
			// The first pass splits rows by the sign of the point, which may carry a leading '+'.
			// Rows above zero go to plus and rows at zero or below go to minus. The list is
			// rebuilt plus then minus, so every positive skill gets a lower ID than any negative
			// one, and file order is kept within each group.
			for (String line : skills) {
				String[] col = line.split(",");
				String pointString = col[2].trim();
				if (pointString.startsWith("+")) {
					pointString = pointString.substring(1);
				}
				int point = Integer.parseInt(pointString);
				if (point > 0) {
					plus.add(line);
				} else {
					minus.add(line);
				}
			}
			skills.clear();
			skills.addAll(plus);
			skills.addAll(minus);

			// A skill's ID is its position in the reordered list, so SKILL.get(id) returns that
			// skill.
			for (int skillId = 0; skillId < skills.size(); skillId++) {
				String line = skills.get(skillId);
				String[] col = line.split(",");
				String skillName = col[0].trim();
				String keiName = col[1].trim();

				String pointString = col[2].trim();
				if (pointString.startsWith("+")) {
					pointString = pointString.substring(1);
				}
				int point = Integer.parseInt(pointString);
				// Type 0 is listed in both menus, 1 only in ken and 2 only in gun; any other value
				// goes into neither.
				int type = Integer.parseInt(col[3]);

				// A system is registered the first time any skill names it, so system indices
				// follow first appearance in the reordered list, and its ken/gun membership comes
				// from that first skill's type alone.
				if (!KEI_NAME.contains(keiName)) {
					KEI_NAME.add(keiName);

					if (type == 0 || type == 1) {
						KEI_KEN_NAME.add(keiName);
					}
					if (type == 0 || type == 2) {
						KEI_GUN_NAME.add(keiName);
					}

					tempKei.add(new int[][] { { point, skillId } });
				} else {
					// Arrays have fixed length, so the system's pair array is copied into one a
					// slot longer with the new pair appended; for example, {10,0},{15,1} becomes
					// {10,0},{15,1},{-10,5}.
					int keiIndex = KEI_NAME.indexOf(keiName);
					int[][] skillpoint = tempKei.get(keiIndex);
					int[][] addSkillPoint = new int[skillpoint.length + 1][2];
					System.arraycopy(skillpoint, 0, addSkillPoint, 0, skillpoint.length);
					addSkillPoint[skillpoint.length] = new int[] { point, skillId };
					tempKei.set(keiIndex, addSkillPoint);
				}
				Skill s = new Skill(skillId, skillName, KEI_NAME.indexOf(keiName), point, type);
				SKILL.add(s);

				if (s.type == 0 || s.type == 1) {
					SKILL_KEN_NAME.add(s.getMenuName());
					SKILL_KEN_INDEX.add(skillId);
				}
				if(s.type == 0 || s.type == 2) {
					SKILL_GUN_NAME.add(s.getMenuName());
					SKILL_GUN_INDEX.add(skillId);
				}
			}

			// Turns the per-system list into an array indexed like KEI_NAME.
			KEI_SKILL = tempKei.toArray(new int[0][0][0]);

		} catch (Exception e) {
			System.out.println("スキルが上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	public static void initEventSozai() {
		try {
			List<String> eventsozai = MHFileReader.readFile(MHConst.EVENT_FILE);
			for (String sozai : eventsozai) {
				EVENT_SOZAI.add(sozai);
			}

		} catch (Exception e) {
			System.out.println("イベント素材が上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	/**
	 * Parses every decoration line, wraps them all in ALLDECO, restores slot 5 of each weapon
	 * type's exclusion sets and records every rarity seen.
	 */
	public static void initDeco() {
		try {
			List<String> decos = MHFileReader.readFile(MHConst.DECO_FILE);
			for (String line : decos) {
				DECO.add(new Deco(line));
			}
			ALLDECO = new DecoBlock(DECO);

			// Only names of decorations in the current file are checked, so saved names that no
			// longer match a decoration are not restored.
			Set<String> kenOutSet = MHSave.loadKenOutSet();
			Set<String> gunOutSet = MHSave.loadGunOutSet();
			for (Deco d : DECO) {
				if (kenOutSet.contains(d.name)) {
					MHGlobal.PARAM.sibori.outSet[MHConst.KEN][5].add(d.name);
				}
				if (gunOutSet.contains(d.name)) {
					MHGlobal.PARAM.sibori.outSet[MHConst.GUN][5].add(d.name);
				}
				DECO_RARE_SET.add(d.rare);
			}

		} catch (Exception e) {
			System.out.println("装飾品が上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	public static void initEquips() {
		try {
			// If reading fails, ALLEQUIP stays null.
			ALLEQUIP = new EquipBlock(MHConst.EQUIP_FILES);
		} catch (Exception e) {
			System.out.println("防具が上手く読めなかったよ");
			e.printStackTrace();
		}
	}

	/**
	 * Creates one Kei per system name in index order, so ALLKEI.get(i) matches KEI_NAME index i.
	 * It then attaches skills by their system index and decorations by each of their {system,
	 * point} pairs.
	 */
	public static void initKei() {
		ALLKEI = new KeiBlock();
		for (int i = 0; i < KEI_NAME.size(); i++) {
			ALLKEI.add(new Kei(i, KEI_NAME.get(i)));
		}
		for (Skill s : SKILL) {
			ALLKEI.get(s.kei).add(s);
		}
		for (Deco d : ALLDECO) {
			for (int[] kp : d.keis) {
				try {
					// A positive point adds the decoration to that system, while zero or negative
					// points register it as a minus decoration.
					if (kp[1] > 0) {
						ALLKEI.get(kp[0]).add(d);
					} else {
						ALLKEI.get(kp[0]).addMinusDeco(d);
					}
				} catch (RuntimeException e) {
					System.out.println(d);
				}
			}
		}
	}

	/**
	 * Each line names a compound skill and then its component skills, by menu name. Names found in
	 * neither menu are skipped. If the first column does not resolve, the line is dropped, because
	 * no later column takes the key role.
	 */
	private static void initFukugoSkill() {
		if (!new File(MHConst.FUKUGO_FILE).exists()) {
			return;
		}

		List<String> list = MHFileReader.readFile(MHConst.FUKUGO_FILE);
		for (String string : list) {
			String[] fileLines = string.split(",");
			if (fileLines.length < 2) {
				// A line with one column has no component to store.
				continue; // 最低 スキル1個
			}

			int fukuSkill = -1;
			Set<Integer> skills = new HashSet<Integer>();

			for (int i = 0; i < fileLines.length; i++) {
				String skill = fileLines[i];
				Skill s = null;
				// The ken menu is searched first; a type-0 skill sits in both menus with the same
				// ID, so the result is the same either way.
				if (SKILL_KEN_NAME.contains(skill)) {
					s = SKILL.get(SKILL_KEN_INDEX.get(SKILL_KEN_NAME.indexOf(skill)));
				} else if (SKILL_GUN_NAME.contains(skill)) {
					s = SKILL.get(SKILL_GUN_INDEX.get(SKILL_GUN_NAME.indexOf(skill)));
				} else {
					continue;
				}

				if (i != 0) {
					skills.add(s.id);
					// 同系統の関連スキルも追加
					Kei kei = ALLKEI.get(s.kei);
					// Adds whatever skills Kei.getKaiSkills returns for the component within its
					// own system.
					List<Skill> kaiSkills = kei.getKaiSkills(s);
					for (Skill kaiSkill : kaiSkills) {
						skills.add(kaiSkill.id);
					}
				} else {
					// 最初の一個だけ別
					fukuSkill = s.id;
				}
			}

			// An entry is stored only when the key and at least one component resolved; a later
			// line with the same key replaces the earlier entry.
			if (fukuSkill >= 0 && !skills.isEmpty()) {
				FUKUGO_MAP.put(fukuSkill, skills);
			}
		}
	}

	/**
	 * Parses the same file in the same way as initFukugoSkill, but stores only the named
	 * components, without related skills from their systems.
	 */
	private static void initFukugoDispSkill() {
		if (!new File(MHConst.FUKUGO_FILE).exists()) {
			return;
		}

		List<String> list = MHFileReader.readFile(MHConst.FUKUGO_FILE);
		for (String string : list) {
			String[] fileLines = string.split(",");
			if (fileLines.length < 2) {
				continue; // 最低 スキル1個
			}

			int fukuSkill = -1;
			Set<Integer> skills = new HashSet<Integer>();

			for (int i = 0; i < fileLines.length; i++) {
				String skill = fileLines[i];
				Skill s = null;
				if (SKILL_KEN_NAME.contains(skill)) {
					s = SKILL.get(SKILL_KEN_INDEX.get(SKILL_KEN_NAME.indexOf(skill)));
				} else if (SKILL_GUN_NAME.contains(skill)) {
					s = SKILL.get(SKILL_GUN_INDEX.get(SKILL_GUN_NAME.indexOf(skill)));
				} else {
					continue;
				}

				if (i == 0) {
					fukuSkill = s.id;
				} else {
					skills.add(s.id);
				}
			}

			if (fukuSkill >= 0 && !skills.isEmpty()) {
				FUKUGO_DISP_MAP.put(fukuSkill, skills);
			}
		}
	}

	/**
	 * Each line is "category,skill,…". A name that resolves in the ken or gun menu is appended to
	 * that category's list in the matching map, and a name in both menus lands in both. Categories
	 * keep the order they were first seen in, because the maps are LinkedHashMaps.
	 */
	private static void initCategorySkill() {
		List<String> list = MHFileReader.readFile(MHConst.CATEGORY_FILE);
		for (String string : list) {
			String[] fileLines = string.split(",");
			if (fileLines.length < 2) {
				continue; // 最低 スキル1個
			}

			String category = fileLines[0];
			for (int i = 1; i < fileLines.length; i++) {
				String skill = fileLines[i];
				// When the plain name is not a menu name, the form returned by Skill.getMinusName
				// is tried instead.
				String minusSkill = Skill.getMinusName(skill);

				Skill s = null;
				int index;
				// index is assigned inside the condition and keeps whichever lookup succeeded;
				// short-circuiting means the minus lookup runs only when the plain lookup fails.
				if ((index = SKILL_KEN_NAME.indexOf(skill)) >= 0 || (index = SKILL_KEN_NAME.indexOf(minusSkill)) >= 0) {
					s = SKILL.get(SKILL_KEN_INDEX.get(index));

					List<Skill> catSkill;
					if (KEN_CATEGORY_SKILL.keySet().contains(category)) {
						catSkill = KEN_CATEGORY_SKILL.get(category);
					} else {
						catSkill = new ArrayList<Skill>();
					}
					catSkill.add(s);
					KEN_CATEGORY_SKILL.put(category, catSkill);
				}
				if ((index = SKILL_GUN_NAME.indexOf(skill)) >= 0 || (index = SKILL_GUN_NAME.indexOf(minusSkill)) >= 0) {
					s = SKILL.get(SKILL_GUN_INDEX.get(index));

					List<Skill> catSkill;
					if (GUN_CATEGORY_SKILL.keySet().contains(category)) {
						catSkill = GUN_CATEGORY_SKILL.get(category);
					} else {
						catSkill = new ArrayList<Skill>();
					}
					catSkill.add(s);
					GUN_CATEGORY_SKILL.put(category, catSkill);
				}
			}
		}
	}

	private static void initCharmList() {
		List<String> list = MHFileReader.readFile(MHConst.CHARM_LIST_FILE);
		for (String line : list) {
			String[] col = line.split(",");
			// Rows with fewer than two columns are skipped, and column 1 must parse as an integer.
			if (col.length < 2) {
				continue;
			}
			Charm c = new Charm(0);
			c.name = col[0];
			c.rare = Integer.parseInt(col[1]);
			CHARM_LIST.add(c);
		}
	}

	/**
	 * A missing charm file gives an empty ALLCHARM. Each charm's ID is reset to its position in
	 * ALLCHARM, and saved exclusions are restored into slot 6 by matching on the save string.
	 */
	private static void initCharm() {
		List<String> list;
		if (new File(MHConst.CHARM_FILE).exists()) {
			list = MHFileReader.readFile(MHConst.CHARM_FILE);
		} else {
			list = new ArrayList<String>();
		}
		List<Charm> charms = new ArrayList<Charm>();
		for (String line : list) {
			charms.add(Charm.getLoadMysetString(line));
		}
		ALLCHARM = new CharmBlock(charms);
		for (int i = 0; i < ALLCHARM.size(); i++) {
			Charm c = ALLCHARM.get(i);
			c.ID = i;
			Set<String> kenOutSet = MHSave.loadKenOutSet();
			Set<String> gunOutSet = MHSave.loadGunOutSet();
			if (kenOutSet.contains(c.getSaveString())) {
				MHGlobal.PARAM.sibori.outSet[MHConst.KEN][6].add(c.getSaveString());
			}
			if (gunOutSet.contains(c.getSaveString())) {
				MHGlobal.PARAM.sibori.outSet[MHConst.GUN][6].add(c.getSaveString());
			}
		}
	}

	/**
	 * Empty placeholders are set first, so readers see empty blocks and one empty set per starting
	 * value while generation runs. The thread later replaces EXISTSCHARM and EXISTSCHARM_ARRAY,
	 * but fills the CHARM_TABLE_LIST sets in place.
	 */
	private static void initExistsCharm() {
		EXISTSCHARM = new CharmBlock();
		EXISTSCHARM_ARRAY = new CharmBlock[omakbns.length];
		CHARM_TABLE_LIST = new ArrayList<Set<String>>();

		for (int omakbn : omakbns) {
			EXISTSCHARM_ARRAY[omakbn] = new CharmBlock();
		}

		for (int i = 0; i < tableinit.length; i++) {
			CHARM_TABLE_LIST.add(new HashSet<String>());
		}

		// お守りの全テーブルはバックグラウンドで生成する
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Per-category blocks are kept only when the JVM's maximum heap is above this
				// threshold; otherwise each category gets an empty block, while the merged table
				// is still built.
				boolean loadFull = Runtime.getRuntime().maxMemory() > 70000000L;
				CharmBlock existscharm = null;
				CharmBlock[] existscharm_array = new CharmBlock[omakbns.length];
				try {
					existscharm = new CharmBlock(194400);

					for (int omakbn : omakbns) {
						Omaget o = new Omaget(omakbn);
						List<Charm> charms = new ArrayList<Charm>(64800);
						// For each starting value, the generator follows Omaget.rnd from that
						// value until it returns to it, producing one charm per state visited.
						for (int tableIdx = 0; tableIdx < tableinit.length; tableIdx++) {
							int initn = tableinit[tableIdx];
							int n = initn;
							do {
								String omaline = o.omaget(n);
								Charm c = new DummyCharm(n, omaline, omakbn);
								charms.add(c);
								// One specific generator state in category 0 gets one extra slot.
								if (omakbn == 0 && n == 19635) {
									c.slot += 1;
								}
								CHARM_TABLE_LIST.get(tableIdx).add(c.getCompareString());
							} while ((n = Omaget.rnd(n)) != initn);
						}
						existscharm_array[omakbn] = (loadFull ? new CharmBlock(charms) : new CharmBlock());
						existscharm.getCharms().addAll(charms);
					}

					EXISTSCHARM_ARRAY = existscharm_array;
					// The merged block is replaced by the result of getSortedTyofukuNuki, a
					// JidoCharm is appended, and the working list is then cleared.
					EXISTSCHARM = existscharm.getSortedTyofukuNuki();
					EXISTSCHARM.getCharms().add(new JidoCharm());
					existscharm.getCharms().clear();
				} catch (OutOfMemoryError e) {
					if (existscharm != null) {
						existscharm.getCharms().clear();
					}
					for (CharmBlock cb : existscharm_array) {
						if (cb != null) {
							cb.getCharms().clear();
						}
					}
					System.gc();
					OMALOAD_ERROR = "■メモリー不足のため、お守り検索できません。";
					omaloaded = false;
					omaloadingend = true;
					return;
				}
				omaloaded = true;
				omaloadingend = true;
			}
		}).start();
	}

	/**
	 * Prints skills, systems and full skill strings to standard output, in that order.
	 */
	public static void dump() {
		dumpSkill();
		dumpPoint();
		dumpTable();
	}

	public static void dumpSkill() {
		for (int i = 0; i < SKILL.size(); i++) {
			System.out.println(i + "," + SKILL.get(i).name);
		}
	}

	public static void dumpPoint() {
		for (int i = 0; i < KEI_NAME.size(); i++) {
			System.out.println(i + "," + KEI_NAME.get(i));
		}
	}

	public static void dumpTable() {
		for (int i = 0; i < SKILL.size(); i++) {
			System.out.println(i + "," + SKILL.get(i).toString());
		}
	}
}
