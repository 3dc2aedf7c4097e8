/*
 * Keeps the program's last settings in the INIT file as key=value properties. load reads the file
 * into this object's fields and into MHGlobal.PARAM.sibori.index. save gathers values from
 * MHGlobal.PARAM and MHSkillRireki and writes them back. Both sides share the key constants and
 * the comma-separated layouts of the out and rireki values, so a format change on one side must be
 * matched on the other.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import parser.Skill;

import skill.MHSkillRireki;

/**
 * 映射 save/INIT.txt 设置文件，该文件里主要保存了上次指定的如下内容：
 * <ol>
 * <li>类型</li>
 * <li>性别</li>
 * <li>剑、枪筛选用的部位索引</li>
 * <li>剑、枪技能历史记录(各最多15个)</li>
 * <li>matome 设置</li>
 * <li>猎人和村等级的设置</li>
 * </ol>
 * 这里通过 get 方法来读取值，具体保存读取操作交由 {@link #save()} 和 {@link #load()} 方法
 */
public class MHProperties extends Properties {
	private static final long serialVersionUID = 1L;
	// 关键字
	// 类型
	private static final String TYPE = "type";
	// 性别
	private static final String SEX = "sex";
	// 猎人等级
	private static final String HUNTER_RANK = "hunterRank";
	// 村等级
	private static final String VILLAGE_RANK = "villageRank";
	// 剑、枪筛选用的部位索引
	private static final String OUT = "out";
	// 剑技能历史
	private static final String KEN_RIREKI = "ken_rireki";
	// 枪技能历史
	private static final String GUN_RIREKI = "gun_rireki";
	// matome 设置，"1" 为开启
	private static final String MATOME = "matome";

	/**
	 * Defaults that remain when load is not called, the file is missing, or parsing stops before a
	 * key is reached.
	 */
	private int type = 1;
	private int sex = 1;
	private int hunterRank = 6;
	private int villageRank = 6;
	private int[] kenRireki = new int[] {};
	private int[] gunRireki = new int[] {};
	private boolean matome = false;

	public MHProperties() {
	}

	/**
	 * 读取 save/INIT.txt 设置文件(存在则加载)，并将对应的值赋给类中的属性
	 * 详见类中定义的关键字，技能历史中无法解析的项会被跳过，最多读取15个
	 * 
	 * @return false 表示设置文件不存在，或打开、读取设置文件异常
	 */
	public boolean load() {
		File f = new File(MHConst.INIT_FILE);
		if (!f.exists())
			return false;
		// Properties.load runs first so each getProperty below reads the file's keys; a missing or
		// non-numeric out value or an I/O error falls into the outer catch, which returns false
		// and leaves the rireki and matome fields unchanged.
		try (FileInputStream in = new FileInputStream(f)) {
			this.load(in);

			// The four ranks share one try, so the keys after the first missing or non-numeric one
			// keep their prior values, e.g. a missing sex key leaves sex, hunterRank and
			// villageRank at their defaults while type is already set.
			try{
				type = Integer.parseInt(this.getProperty(TYPE));
				sex = Integer.parseInt(this.getProperty(SEX));
				hunterRank = Integer.parseInt(this.getProperty(HUNTER_RANK));
				villageRank = Integer.parseInt(this.getProperty(VILLAGE_RANK));
			}catch(Exception e){
			// ignore this exception.
			}

			// The list holds ken values (i = 0) then gun values (i = 1); with the 14 values save
			// writes, each half has 7. Each position goes through MHUtil.convertJyogaiPosToBui
			// while save writes part 1 before part 0, so the two orders must stay in step.
			String[] outs = this.getProperty(OUT).split(",");
			int outIndex = 0;
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < (outs.length / 2); j++, outIndex++) {
					int bui = MHUtil.convertJyogaiPosToBui(j);
					MHGlobal.PARAM.sibori.index[i][bui] = Integer.parseInt(outs[outIndex]);
				}
			}

			String kenRirekiProp = this.getProperty(KEN_RIREKI);
			if (kenRirekiProp != null) {
				// Unparsable entries are skipped and reading stops at REKI_COUNT ids, e.g. "3,x,5"
				// yields [3, 5]; an empty stored value splits to one empty string, fails to parse
				// and gives an empty array.
				String[] skills = kenRirekiProp.split(",");
				List<Integer> ints = new ArrayList<>();
				for (String s : skills) {
					try {
						ints.add(Integer.parseInt(s));
					} catch (Exception e) {
					}
					if (ints.size() >= MHSkillRireki.REKI_COUNT) {
						break;
					}
				}
				kenRireki = new int[ints.size()];
				for (int i = 0; i < kenRireki.length; i++) {
					kenRireki[i] = ints.get(i);
				}
			} else {
				kenRireki = new int[] {};
			}

			String gunRirekiProp = this.getProperty(GUN_RIREKI);
			if (gunRirekiProp != null) {
				String[] skills = gunRirekiProp.split(",");
				List<Integer> ints = new ArrayList<>();
				for (String s : skills) {
					try {
						ints.add(Integer.parseInt(s));
					} catch (Exception e) {
					}
					if (ints.size() >= MHSkillRireki.REKI_COUNT) {
						break;
					}
				}
				gunRireki = new int[ints.size()];
				for (int i = 0; i < gunRireki.length; i++) {
					gunRireki[i] = ints.get(i);
				}
			} else {
				gunRireki = new int[] {};
			}

			String mtm = this.getProperty(MATOME);
			if (mtm != null) {
				// Only the exact value "1" turns matome on; an absent key leaves the current
				// value.
				this.matome = mtm.equals("1");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将当前程序设置保存到 save/INIT.txt 设置文件中，若 save 目录不存在则新建
	 */
	public void save() {
		File f = new File(MHConst.SAVE_DIR);
		if (!f.exists())
			f.mkdir();

		// Values come from MHGlobal.PARAM, not from this object's fields, so saving does not
		// change what the getters return.
		this.setProperty(TYPE, Integer.toString(MHGlobal.PARAM.type));
		this.setProperty(SEX, Integer.toString(MHGlobal.PARAM.sex));
		this.setProperty(HUNTER_RANK, Integer.toString(MHGlobal.PARAM.hunterRank.get()));
		this.setProperty(VILLAGE_RANK, Integer.toString(MHGlobal.PARAM.villageRank.get()));

		int[][] index = MHGlobal.PARAM.sibori.index;
		StringBuilder outSb = new StringBuilder()
				.append(index[0][1]).append(",")
				.append(index[0][0]).append(",")
				.append(index[0][2]).append(",")
				.append(index[0][3]).append(",")
				.append(index[0][4]).append(",")
				.append(index[0][5]).append(",")
				.append(index[0][6]).append(",")
				.append(index[1][1]).append(",")
				.append(index[1][0]).append(",")
				.append(index[1][2]).append(",")
				.append(index[1][3]).append(",")
				.append(index[1][4]).append(",")
				.append(index[1][5]).append(",")
				.append(index[1][6]);
		this.setProperty(OUT, outSb.toString());

		// Ids are joined with no trailing comma, e.g. ids 12 and 40 give "12,40"; an empty history
		// stores an empty string.
		List<Skill> kenSkills = MHSkillRireki.getInstance().getSkills(MHConst.KEN);
		StringBuilder kenSb = new StringBuilder();
		for(int i = 0; i < kenSkills.size(); i++){
			if(i>0)
				kenSb.append(",");
			kenSb.append(kenSkills.get(i).id);
		}
		this.setProperty(KEN_RIREKI, kenSb.toString());

		List<Skill> gunSkills = MHSkillRireki.getInstance().getSkills(MHConst.GUN);
		StringBuilder gunSb = new StringBuilder();
		for(int i = 0; i < gunSkills.size(); i++){
			if(i>0)
				gunSb.append(",");
			gunSb.append(gunSkills.get(i).id);
		}
		this.setProperty(GUN_RIREKI, gunSb.toString());

		this.setProperty(MATOME, MHGlobal.PARAM.matome ? "1" : "0");

		// Write failures are printed rather than thrown, so callers cannot tell whether the file
		// was updated.
		try (FileOutputStream out = new FileOutputStream(MHConst.INIT_FILE)) {
			this.store(out, null);
		} catch (Exception e) {
			System.out.println("保存失败！");
			e.printStackTrace();
		}
	}

	public int getType() {
		return type;
	}

	public int getSex() {
		return sex;
	}

	public int[] getKenRireki() {
		return kenRireki;
	}

	public int[] getGunRireki() {
		return gunRireki;
	}

	public boolean isMatome() {
		return matome;
	}

	public int getHunterRank() {
		return hunterRank;
	}

	public int getVillageRank() {
		return villageRank;
	}
}
