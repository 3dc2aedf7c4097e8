/*
 * Finds which extra skills can be added to the current search. It first simulates the skill-check
 * copy of param, using every charm from the getKainuki subset when allCharm is set, and stops if
 * that gives no result. Otherwise it adds each skill from param.getOtherSkills() in turn as one
 * extra skill. It reruns the search for each and collects those with results in skillList, writing
 * their names as messages.
 */
package thread;

import java.util.ArrayList;
import java.util.List;

import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.Charm;
import parser.MHMaster;
import parser.Skill;

import ui.sim.SimViews;

public class MHSkillSearchThread extends MHThread {
	private SearchParam param;
	private SearchParam checkParam = null;
	private List<Skill> skillList = new ArrayList<Skill>();
	private boolean allCharm;
	private volatile boolean running = false;
	private volatile boolean tyudan = false;
	public MHSkillSearchThread(SearchParam param,boolean allCharm){
		this.param = param;
		this.allCharm = allCharm;
	}
	public void runThread(){
		running = true;

		// A new list for each run, so getSkillList never mixes runs.
		skillList = new ArrayList<Skill>();
		long start = System.currentTimeMillis();
		SimViews.opeCenterPanel.setMessage("■开始搜索追加技能",true);
		checkParam = param.getSkillCheckInstance();

		List<Charm> maxCharmList = null;
		MHSimulator checkMhs;
		if (allCharm){
			maxCharmList = MHMaster.EXISTSCHARM.subsetForOmaSearch(checkParam).getKainuki().getCharms();
			checkMhs = new MHSimulator(checkParam,maxCharmList);
		} else {
			checkMhs = new MHSimulator(checkParam);
		}
		MHResults checkRes = checkMhs.exec();
		if (checkRes.size() == 0){
			long end = System.currentTimeMillis();
			SimViews.opeCenterPanel.addMessage("■结束，" + (end-start) + "毫秒",true);
			SimViews.opeCenterPanel.addMessage("",true);
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);
			running = false;
			return;
		}

		List<Skill> checkSkills = param.getOtherSkills();
		int[] originalSkills = checkParam.getSkills();
		// One slot longer than the original skills, and the last slot is reused for each
		// candidate. Example: originals {5,9} become {5,9,x}, where x is replaced on every pass.
		int[] skills = new int[originalSkills.length+1];
		int endSkillsIndex = skills.length-1;
		System.arraycopy(originalSkills, 0, skills, 0, originalSkills.length);
		for (Skill skill : checkSkills){
			// Cancellation is checked only before each candidate, so a candidate already being
			// simulated runs until its sim.exec returns.
			if (tyudan){
				long end = System.currentTimeMillis();
				SimViews.opeCenterPanel.addMessage("■中断，" + (end-start) + "毫秒",true);
				SimViews.opeCenterPanel.addMessage("",true);
				running = false;
				return;
			}
			skills[endSkillsIndex] = skill.id;
			checkParam.setSkills(skills);
			MHSimulator sim;
			if (allCharm){
				// Recomputed for each candidate because the subset is derived from checkParam,
				// which now includes that candidate's skill.
				maxCharmList = MHMaster.EXISTSCHARM.subsetForOmaSearch(checkParam).getKainuki().getCharms();
				sim = new MHSimulator(checkParam,maxCharmList);
			} else {
				sim = new MHSimulator(checkParam);
			}
			MHResults rs = sim.exec();
			if (rs.size() > 0){
				SimViews.opeCenterPanel.addMessage(skill.name,true);
				skillList.add(skill);
			}
		}
		long end = System.currentTimeMillis();
		SimViews.opeCenterPanel.addMessage("■结束，" + (end-start) + "毫秒",true);
		SimViews.opeCenterPanel.addMessage("",true);
		SimViews.opeNorthPanel.search.setVisible(true);
		SimViews.opeNorthPanel.tyudan.setVisible(false);
		running = false;
	}
	public void cancel(){
		if (checkParam != null) {
			checkParam.ganba = 0;
		}
		tyudan = true;
	}
	public boolean isRunning(){
		return running;
	}
	public List<Skill> getSkillList(){
		return new ArrayList<Skill>(skillList);
	}
}
