/*
 * Holds one skill's data and derives names from it. A negative point marks a minus skill: its
 * names get a "-" prefix and its required point is one above point. An id found in
 * MHMaster.FUKUGO_MAP gets a result name that lists, in brackets, the names of the skills from
 * MHMaster.FUKUGO_DISP_MAP.
 */
package parser;

import util.MHUtil;

public class Skill {
	public int id;
	public String name;
	public int kei;
	public int point;
	public int type;
	private int requirePoint;

	/**
	 * Matches on name only. It takes a Skill rather than Object, so it is chosen only where the
	 * argument's static type is Skill, as in MHSkillRireki.addSkill.
	 */
	public boolean equals(Skill s){
		return name.equals(s.name);
	}
	public Skill(int id,String name,int kei,int point,int type){
		this.id = id;
		this.name = name;
		this.kei = kei;
		this.point = point;
		this.type = type;
		// Example: point -3 gives requirePoint -2, while point 10 keeps 10.
		if (isMinus()) requirePoint = point + 1;
		else requirePoint = point;
	}
	public String getMenuName(){
		if (isMinus()) return getMinusName(name);
		return name;
	}
	public static String getMinusName(String skillName){
		return "-" + skillName;
	}
	public String getResultName(){
		if (isMinus()) return getMinusName(name);
		if (isFukugo()) return getFukugoName();
		return name;
	}
	public int getRequirePoint(){
		return requirePoint;
	}
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append(name);
		result.append(",");
		result.append(kei);
		result.append(",");
		result.append(MHMaster.KEI_NAME.get(kei));
		result.append(",");
		result.append(point);
		return result.toString();
	}
	public String toSimpleName(){
		return MHUtil.toHankaku(name);
	}
	public boolean isMinus(){
		if (point < 0) return true;
		return false;
	}
	public boolean isFukugo(){
		return MHMaster.FUKUGO_MAP.containsKey(id);
	}
	public String getFukugoName(){
		StringBuilder sb = new StringBuilder(name + "（");
		for (int skill : MHMaster.FUKUGO_DISP_MAP.get(id)){
			sb.append(MHMaster.SKILL.get(skill).name);
			sb.append("、");
		}
		// Deletes the separator that was appended after the last listed name.
		sb.delete(sb.length()-1, sb.length());
		sb.append("）");
		return sb.toString();
	}

}
