/*
 * Holds one search's conditions and answers filter questions for armor, weapons, charms,
 * decorations, keis and skills. The conditions are sex, type, weapon slots, ranks, the sibori
 * exclusion table and the chosen skills with their kei and required points. setSkills must run
 * first so that skills, keis and points stay aligned by index. The isTarget checks combine the
 * sex, type and rank tests with the exclusion table. The isSiboTarget checks use no exclusion
 * table and instead pass the final decision to siboParam. The three get...Instance methods build
 * derived copies for filtering, skill checking or a full duplicate.
 */
package rendavex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import rendavex.search.SimulatorUtil;

import parser.AEquip;
import parser.Charm;
import parser.Deco;
import parser.Kei;
import parser.MHMaster;
import parser.Sibori;
import parser.Skill;

import ui.sibo.SiboParam;

import util.AnyCharm;
import util.AnyEquip;
import util.BukiEquip;
import util.MHConst;
import util.MHUtil;
import util.Rank;

public class SearchParam {
	/**
	 * 0 accepts every equipment; 1 or 2 accept equipment of that sex plus equipment with sex 0;
	 * any other value falls through isSex and accepts everything.
	 */
	public int sex = 1;
	/**
	 * Matched like sex in isType; it also picks the sibori row, where 1 maps to row 0 and every
	 * other value maps to row 1.
	 */
	public int type = 1;
	/**
	 * Required weapon slot count, matched exactly by isBuslo; -1 is treated as requiring 0 slots.
	 */
	public int buslo = 3;
	/**
	 * When this is -2, getSkillCheckInstance replaces it with 3 and also sets buslo to 3;
	 * otherwise buslo takes this value.
	 */
	public int autoSearch = -2;
	public Rank hunterRank = new Rank(99);
	public Rank villageRank = new Rank(99);
	
	
	public Sibori sibori = new Sibori();
	/**
	 * Private so that only setSkills and the copy methods write it, keeping keis[i] and points[i]
	 * tied to skills[i].
	 */
	private int[] skills = new int[0];
	/**
	 * Public, so assigning keis or points directly can break their index alignment with skills and
	 * with each other.
	 */
	public int[] keis = new int[0];
	public int[] points = new int[0];
	/**
	 * When false, every isNotJyogai overload returns true and isKotei returns false, so the sibori
	 * table is ignored.
	 */
	public boolean isUseJyogai = true;
	public int ganba = MHConst.DEFAULT_GANBA;
	
	/**
	 * Stays null unless set; every isSiboTarget overload dereferences it except the weapon path,
	 * which never reaches it.
	 */
	public SiboParam siboParam = null;
	
	public boolean matome = false;
	
	public SearchParam() {
	}
	
	/**
	 * Sorts the input, then looks up each skill's kei and required points and assigns both arrays
	 * only after they are filled. For example, two skills needing 10 and 15 points give points
	 * {10, 15} in sorted skill order.
	 */
	public void setSkills(int[] s) {
		skills = MHUtil.getSortedSkill(s);
		int[] keis = new int[skills.length];
		int[] points = new int[skills.length];
		for (int i = 0; i < skills.length; i++) {
			Skill skill = MHMaster.SKILL.get(skills[i]);
			points[i] = skill.getRequirePoint();
			keis[i] = skill.kei;
		}
		this.keis = keis;
		this.points = points;
	}
	
	
	/**
	 * Weapons skip everything except the slot check. The exclusion table is applied before the
	 * null/AnyEquip shortcut, so those placeholders can still be rejected by it.
	 */
	public boolean isTarget(AEquip aequip) {
		if (aequip instanceof BukiEquip) {
			return isTarget((BukiEquip)aequip);
		}
		
		if (!isNotJyogai(aequip)) {
			return false;
		}
		
		if (aequip.isNull() || aequip instanceof AnyEquip) {
			return true;
		}
		
		if (isSex(aequip)
				&& isType(aequip)
				&& isRare(aequip)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Unlike isTarget, this ignores the exclusion table and has no null or AnyEquip shortcut; sex,
	 * type and rank must all pass before siboParam decides.
	 */
	public boolean isSiboTarget(AEquip aequip) {
		if (aequip instanceof BukiEquip) {
			return isTarget((BukiEquip)aequip);
		}
		
		if (!isSex(aequip)) {
			return false;
		}
		
		if (!isType(aequip)) {
			return false;
		}
		
		if (!isRare(aequip)) {
			return false;
		}
		
		return siboParam.isTarget(aequip);
	}
	
	/**
	 * A charm with none of the wanted keis is kept only if it has a slot. A charm with a wanted
	 * kei must pass containsPlusKei. In both cases it must then meet the hunter or village rank.
	 */
	public boolean isTarget(Charm charm) {
		if (!isNotJyogai(charm)) {
			return false;
		}
		
		if (charm.isNull() || charm instanceof AnyCharm) {
			return true;
		}
		
		if (!isSkill(charm)) {
			if (charm.slot == 0) {
				return false;
			}
		} else {
			if (!this.hasPlusSkill(charm)) {
				return false;
			}
		}
		
		if (hunterRank.isRank(charm.hunterRank) || villageRank.isRank(charm.villageRank)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isSiboTarget(Charm charm) {
		if (charm.isNull()) {
			return false;
		}
		
		return siboParam.isTarget(charm);
	}
	
	/**
	 * Only rank is checked here; skill and exclusion are left to siboParam.
	 */
	public boolean isSiboTarget(Deco deco) {
		if (!isRare(deco)) {
			return false;
		}
		
		return siboParam.isTarget(deco);
	}
	
	
	public boolean isTarget(BukiEquip aequip) {
		return isBuslo(aequip);
	}
	

	
	public boolean isSex(AEquip aequip) {
		switch (sex) {
			case 0:
				return true;
			case 1:
				if (aequip.sex == 0
						|| aequip.sex == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (aequip.sex == 0
						|| aequip.sex == 2) {
					return true;
				} else {
					return false;
				}
		}
		
		return true;
	}
	
	public boolean isType(AEquip aequip) {
		switch (type) {
			case 0:
				return true;
			case 1:
				if (aequip.type == 0
						|| aequip.type == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (aequip.type == 0
						|| aequip.type == 2) {
					return true;
				} else {
					return false;
				}
		}
		
		return true;
	}
	
	
	public boolean isRare(AEquip aequip) {
		if (hunterRank.isRank(aequip.hunterRank) || villageRank.isRank(aequip.villageRank)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The sibori index selects a mode per row and body part. 0 allows all, and 1 rejects names in
	 * outSet. Any other value (2, per isKotei) allows only the fixed name. For example, with mode
	 * 2 and fixEquip "X", an item named "Y" in that part is rejected.
	 */
	public boolean isNotJyogai(AEquip aequip) {
		if (!isUseJyogai) {
			return true;
		}
		
		int bui = aequip.bui;
		int typeIdx = type == 1 ? 0 : 1;
		
		switch (sibori.index[typeIdx][bui]) {
			case 0:
				return true;
				
			case 1:
				return !sibori.outSet[typeIdx][bui].contains(aequip.name);
				
			default:
				return aequip.name.equals(sibori.fixEquip[typeIdx][bui]);
		}
		
	}
	
	
	/**
	 * True only for the exact item fixed in its body part under mode 2.
	 */
	public boolean isKotei(AEquip aequip) {
		if (!isUseJyogai) {
			return false;
		}
		
		int bui = aequip.bui;
		int typeIdx = type == 1 ? 0 : 1;
		
		if (sibori.index[typeIdx][bui] != 2) {
			return false;
		}
		
		return aequip.name.equals(sibori.fixEquip[typeIdx][bui]);
	}
	
	
	/**
	 * Charms use column 6 and are matched by getSaveString rather than by name. Mode 2 places no
	 * restriction on charms.
	 */
	public boolean isNotJyogai(Charm charm) {
		if (!isUseJyogai) {
			return true;
		}

		int typeIdx = type == 1 ? 0 : 1;
		switch (sibori.index[typeIdx][6]) {
			case 0:
				return true;
				
			case 1:
				return !sibori.outSet[typeIdx][6].contains(charm.getSaveString());
				
			default:
				return true;
		}
	}
	
	/**
	 * Decorations use column 5; as with charms, only mode 1 can reject.
	 */
	public boolean isNotJyogai(Deco deco) {
		if (!isUseJyogai) {
			return true;
		}

		int typeIdx = type == 1 ? 0 : 1;
		switch (sibori.index[typeIdx][5]) {
			case 0:
				return true;
				
			case 1:
				return !sibori.outSet[typeIdx][5].contains(deco.name);
				
			default:
				return true;
		}
	}	
	
	
	public boolean isSkill(AEquip aequip) {
		return aequip.containsKei(keis);
	}
	public boolean isSkill(Charm charm) {
		return charm.containsKei(keis);
	}
	public boolean hasPlusSkill(Charm charm) {
		return charm.containsPlusKei(keis);
	}
	
	public boolean isBuslo(BukiEquip aequip) {
		if (buslo == -1) {
			if (aequip.slot == 0) {
				return true;
			} else {
				return false;
			}
		}
		
		if (aequip.slot == buslo) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTarget(Deco deco) {
		if (isSkill(deco)
				&& isRare(deco)
				&& isNotJyogai(deco)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isSkill(Deco deco) {
		return deco.containsKei(keis);
	}
	
 	public boolean isRare(Deco deco) {
		if (hunterRank.isRank(deco.hunterRank) || villageRank.isRank(deco.villageRank)) {
			return true;
		}
		
		return false;
	}
 	
 	/**
 	 * A kei without skills or without decorations is never a type match. Otherwise its type is
 	 * read from the first element of its skill set.
 	 */
 	public boolean isType(Kei k) {
 		if (k.skills.isEmpty() || k.decos.isEmpty()) {
 			return false;
 		}
 		
 		int skillType = k.skills.first().type;
		switch (type) {
			case 0:
				return true;
			case 1:
				if (skillType == 0
						|| skillType == 1) {
					return true;
				} else {
					return false;
				}
			case 2:
				if (skillType == 0
						|| skillType == 2) {
					return true;
				} else {
					return false;
				}
		}
		
		return true;
	}
 	
	
	// index 0 holds the sum of the positive required points
	public int[] getTargetPoints() {
		// One extra slot in front. With points {10, -10, 15} the result is {25, 10, -10, 15}. The
		// loop runs over keis.length, which equals points.length when setSkills filled them.
		int[] result = new int[points.length + 1];
		
		for (int i = 0; i < keis.length; i++) {
			result[i + 1] = points[i];
			if (points[i] > 0) {
				result[0] += points[i];
			}
		}
		return result;
	}
	
	public int[] _getTargetPoints() {
		return SimulatorUtil.getTotalArraysTanpin(points);
		
	}
	
	public boolean isNoSkill() {
		if (skills.length == 0) {
			return true;
			}
		return false;
		
	}
	
	/**
	 * Counts the chosen skills whose required points are positive, so negative targets are
	 * excluded from the count.
	 */
	public int getPlusLength() {
		int result = 0;
		for (int i = 0; i < points.length; i++) {
			if (points[i] > 0) {
				result++;
			}
		}
		return result;
	}
	
	public boolean hasAutoGuard() {
		// indexOf gives -1 if the name is absent from the table.
		int jidoIdx = MHMaster.KEI_NAME.indexOf("自动防御");
		for (int kei : keis) {
			if (kei == jidoIdx) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares by reference against the master skill objects, so only instances taken from
	 * MHMaster.SKILL match.
	 */
	public boolean isTarget(Skill s) {
		for (int i = 0; i < skills.length; i++) {
			Skill skill = MHMaster.SKILL.get(skills[i]);
			if (skill == s) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Leaves skills empty and buslo at its default of 3, and turns exclusion off. The rank objects
	 * are shared with this instance, not copied.
	 */
	public SearchParam getFilterInstance() {
		SearchParam result = new SearchParam();
		
		result.sex = this.sex;
		result.hunterRank = this.hunterRank;
		result.villageRank = this.villageRank;
		result.type = this.type;
		result.isUseJyogai = false;
		
		return result;
	}
	
	/**
	 * Copies the skill arrays so later setSkills calls on either instance do not affect the other.
	 * The rank objects are still shared.
	 */
	public SearchParam getSkillCheckInstance() {
		SearchParam  result = new SearchParam();
		
		result.sex = this.sex;
		result.type = this.type;
		if (this.autoSearch == -2) {
			result.autoSearch = 3;
			result.buslo = 3;
		} else {
			result.autoSearch = this.autoSearch;
			result.buslo = this.autoSearch;
		}
		result.hunterRank = this.hunterRank;
		result.villageRank = this.villageRank;
		result.sibori.set(this.sibori);
		result.isUseJyogai = this.isUseJyogai;
		
		result.skills = new int[this.skills.length];
		System.arraycopy(this.skills, 0, result.skills, 0, this.skills.length);
		
		result.keis = new int[this.keis.length];
		System.arraycopy(this.keis, 0, result.keis, 0, this.keis.length);
		
		result.points = new int[this.points.length];
		System.arraycopy(this.points, 0, result.points, 0, this.points.length);
		
		// Overrides the copied search limit with 1 for this check-only instance.
		result.ganba = 1;
		
		return result;
	}
	
	
	/**
	 * Copies every field except siboParam, which stays null in the copy.
	 */
	public SearchParam getCopyInstance() {
		SearchParam result = new SearchParam();
		
		result.sex = this.sex;
		result.type = this.type;
		result.buslo = this.buslo;
		result.autoSearch = this.autoSearch;
		result.hunterRank = this.hunterRank;
		result.villageRank = this.villageRank;
		result.sibori.set(this.sibori);
		result.isUseJyogai = this.isUseJyogai;
		
		result.skills = new int[this.skills.length];
		System.arraycopy(this.skills, 0, result.skills, 0, this.skills.length);
		
		result.keis = new int[this.keis.length];
		System.arraycopy(this.keis, 0, result.keis, 0, this.keis.length);
		
		result.points = new int[this.points.length];
		System.arraycopy(this.points, 0, result.points, 0, this.points.length);
		
		result.matome = this.matome;
		result.ganba = this.ganba;
		return result;
	}
	
	
	public void dump() {
		System.out.println("---条件---");
		// sex and type index the name arrays directly, so values outside those arrays throw here.
		System.out.println(MHConst.SEX_NAME[sex] + "/" + MHConst.TYPE_NAME[type]);
		System.out.println("条件：" + this.hunterRank + "/" + this.villageRank);
		System.out.println("武器孔数：" + this.buslo + "　自动：" + autoSearch);
		System.out.println("搜索上限:" + ganba);
		System.out.println("◆技能");
		for (int i = 0; i < skills.length; i++) {
			Skill skill = MHMaster.SKILL.get(skills[i]);
			System.out.println(skill.name);
		}
		System.out.println("◆固定");
		for (String s : sibori.fixEquip[type == 1 ? 0 : 1]) {
			System.out.println(s);
		}
		
		System.out.println("----------");
	}

	public int[] getSkills() {
		return skills;
	}
	
	
	/**
	 * Candidates come from the sword list when type is 1 and from the gun list otherwise. A
	 * candidate is dropped if it is negative, or if a chosen skill of the same kei already
	 * requires at least its points.
	 */
	public List<Skill> getOtherSkills() {
		List<Skill> result = new ArrayList<>();
		
		List<Integer> skillIndexs = (type == 1) ? MHMaster.SKILL_KEN_INDEX : MHMaster.SKILL_GUN_INDEX;
		for (Integer skillIndex : skillIndexs) {
			Skill s = MHMaster.SKILL.get(skillIndex);
			// skip negative skills
			if (s.point < 0) {
				continue;
			}
			
			// skip skills already reached by the selected ones
			boolean add = true;
			for (int i = 0; i < this.keis.length; i++) {
				if (s.kei == this.keis[i]) {
					if (s.point <= this.points[i]) {
						add = false;
						break;
					}
				}
			}
			if (add) {
				result.add(s);
			}
		}
		
		// remove skills covered by a selected compound skill
		for (Integer fukuSkill : MHMaster.FUKUGO_MAP.keySet()) {
			for (int skill : this.skills) {
				if (skill == fukuSkill) {
					for (Integer removeSkill : MHMaster.FUKUGO_MAP.get(fukuSkill)) {
						Skill s = MHMaster.SKILL.get(removeSkill);
						// List.remove(Object) removes only the first equal element, which is
						// enough because each master skill is added at most once.
						result.remove(s);
					}
				}	
			}		
		}
		
		return result;
	}
	
	/**
	 * For each compound skill, the first chosen skill in its component set is replaced by the
	 * compound in a fresh copy. This gives at most one variant per compound. For example, skills
	 * {a, b} with b in compound C's set yield {a, C}.
	 */
	public List<int[]> getFukugoSearchList() {
		List<int[]> result = new ArrayList<>();
		
		for (Integer fukuSkill : MHMaster.FUKUGO_MAP.keySet()) {
			Set<Integer> fukuSkills = MHMaster.FUKUGO_MAP.get(fukuSkill);
			for (int i = 0; i < skills.length; i++) {
				int skill = skills[i];
				if (fukuSkills.contains(skill)) {
					int[] resultSkills = new int[skills.length];
					System.arraycopy(skills, 0, resultSkills, 0, skills.length);
					resultSkills[i] = fukuSkill;
					result.add(resultSkills);
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first chosen compound in FUKUGO_MAP key order, or null if none was chosen.
	 */
	public Skill getFukuSkill() {
		for (Integer fukuSkill : MHMaster.FUKUGO_MAP.keySet()) {
			for (int skill : this.skills) {
				if (skill == fukuSkill) {
					return MHMaster.SKILL.get(fukuSkill);
				}	
			}		
		}
		return null;
	}

	/**
	 * Sorts a copy, so keis itself keeps its alignment with points.
	 */
	public int[] getSortedKeis() {
		int[] sortedKeis = new int[this.keis.length];
		System.arraycopy(this.keis, 0, sortedKeis, 0, this.keis.length);
		Arrays.sort(sortedKeis);
		return sortedKeis;
	}
}
