/*
 * Keeps one most-recent-first skill history per type in a single shared instance. The histories
 * are loaded when the class is initialised, from the ids saved by MHSave.loadStatus and looked up
 * in MHMaster.SKILL. addSkill moves or inserts a skill at the front and caps each list at
 * REKI_COUNT. getSortedSkills returns a new list ordered by id.
 */
package skill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import parser.MHMaster;
import parser.Skill;

import util.MHConst;
import util.MHProperties;
import util.MHSave;

public class MHSkillRireki {
	private static MHSkillRireki instance = new MHSkillRireki();
	/**
	 * Indexed by type, and the constructor fills them through MHConst.KEN and MHConst.GUN, so
	 * those constants must be 0 or 1.
	 */
	private List<Skill> skills[] = new ArrayList[2];
	public static final int REKI_COUNT = 15;
	public static MHSkillRireki getInstance(){
		return instance;
	}
	private MHSkillRireki(){
		skills[0] = new ArrayList<Skill>();
		skills[1] = new ArrayList<Skill>();

		MHProperties mhp = MHSave.loadStatus();

		for (int skillIndex : mhp.getKenRireki()){
			skills[MHConst.KEN].add(MHMaster.SKILL.get(skillIndex));
		}
		for (int skillIndex : mhp.getGunRireki()){
			skills[MHConst.GUN].add(MHMaster.SKILL.get(skillIndex));
		}
	}
	/**
	 * A skill already present (same name) is moved to index 0 and the size stays the same. A new
	 * skill arriving when 15 are held first drops the last entry, so the list never grows past
	 * REKI_COUNT.
	 */
	public void addSkill(int type,Skill skill){
		for (int i=0; i<skills[type].size(); i++){
			Skill s = skills[type].get(i);
			if (s.equals(skill)){
				skills[type].remove(i);
				skills[type].add(0,skill);
				return;
			}
		}
		if (skills[type].size() >= REKI_COUNT){
			skills[type].remove(skills[type].size()-1);
		}
		skills[type].add(0,skill);
	}
	/**
	 * Returns the live list, so changes made by the caller alter the history itself.
	 */
	public List<Skill> getSkills(int type){
		return skills[type];
	}
	public List<Skill> getSortedSkills(int type){
		// Orders by id alone, so skills that share an id collapse into one entry of the set.
		TreeSet<Skill> sTree = new TreeSet<Skill>(new Comparator<Skill>(){
			@Override
			public int compare(Skill o1, Skill o2) {
				if (o1.id > o2.id){
					return 1;
				} else if (o1.id < o2.id){
					return -1;
				} else{
					return 0;
				}
			}
		});
		sTree.addAll(skills[type]);
		List<Skill> result = new ArrayList<Skill>();
		for (Skill skill : sTree){
			result.add(skill);
		}
		return result;
	}
	public void dump(int type){
		for (Skill s : skills[type]){
			System.out.print("[" + s.name + "]");
		}
		System.out.println();
	}

}
