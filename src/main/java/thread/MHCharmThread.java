/*
 * Finds the charms that give search results without simulating every charm. A first simulator run
 * over the getKainuki subset of MHMaster.EXISTSCHARM checks that any result exists at all. The
 * loop then tests single charms from the getSortedTyofukuNuki block, each time the middle one, and
 * uses the outcome to prune the block. Hits are kept per charm, ordered with OmaCompare, shown in
 * the charm table and saved. cancel sets a flag that the loop reads between tests.
 */
package thread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.Charm;
import parser.CharmBlock;
import parser.MHMaster;
import parser.Skill;

import ui.sim.SimViews;

import util.MHGlobal;
import util.MHSave;

public class MHCharmThread extends MHThread {
	private SearchParam param;
	/**
	 * Orders by slot, highest first. Then charms with no keis come first, then fewer keis, then
	 * the first kei's [0] ascending and [1] ascending, then the same for the second kei. It never
	 * returns 0, so putAll into the TreeMap keeps every entry of resultMap.
	 */
	private class OmaCompare implements Comparator<Charm>{
		public int compare(Charm o1,Charm o2){
			if (o1.slot > o2.slot) return -1;
			if (o1.slot < o2.slot) return 1;
			if (o1.keis.length == 0) return -1;
			if (o2.keis.length == 0) return 1;
			if (o1.keis.length < o2.keis.length) return -1;
			if (o1.keis.length > o2.keis.length) return 1;
			if (o1.keis[0][0] < o2.keis[0][0]) return -1;
			if (o1.keis[0][0] > o2.keis[0][0]) return 1;
			if (o1.keis[0][1] > o2.keis[0][1]) return 1;
			if (o1.keis[0][1] < o2.keis[0][1]) return -1;
			// Checking only o1's length is enough here, because the lengths have already compared
			// equal above.
			if (o1.keis.length >= 2) {
				if (o1.keis[1][0] < o2.keis[1][0]) return -1;
				if (o1.keis[1][0] > o2.keis[1][0]) return 1;
				if (o1.keis[1][1] > o2.keis[1][1]) return 1;
				if (o1.keis[1][1] < o2.keis[1][1]) return -1;
			}
			return -1;
		}
	}
	private SearchParam checkParam = null;
	private List<Skill> skillList = new ArrayList<Skill>();
	private MHSimulator sim = null;
	private volatile boolean tyudan = false;
	private volatile boolean running = false;
	private MHResults results;
	public MHCharmThread(SearchParam param){
		this.param = param;
	}
	public void runThread(){
		running = true;
		long start = System.currentTimeMillis();
		results = new MHResults();
		results.resetComparater();
		SimViews.resultEquipPanel.cTable.clearSelection();
		SimViews.resultEquipPanel.cTable.updateTable(results);
		SimViews.resultEquipPanel.charmTableOn();
		// Searches run on this copy; cancel zeroes ganba on the copy and leaves param as it was.
		checkParam = param.getCopyInstance();
		SimViews.opeCenterPanel.addMessage("■开始搜索护石",true);
		long searchCount = 0;
		long targetCount = 0;
		List<Charm> searchCharmList;
		List<Charm> maxCharmList = MHMaster.EXISTSCHARM.subsetForOmaSearch(param).getKainuki().getCharms();
		// Reported as the target count only when the run ends early; otherwise it is replaced by
		// the size of the sorted block.
		targetCount = maxCharmList.size();
		sim = new MHSimulator(checkParam,maxCharmList);
		searchCount++;
		MHResults checkResults = sim.exec();
		// With no result over the whole list, the empty results are shown and the run ends before
		// any single charm is tested.
		if (checkResults.size() == 0){
			SimViews.resultEquipPanel.cTable.updateTable(checkResults);
			MHSave.save();
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);
			long end = System.currentTimeMillis();
			SimViews.opeCenterPanel.addMessage("对象" + targetCount,true);
			SimViews.opeCenterPanel.addMessage("搜索" + searchCount,true);
			SimViews.opeCenterPanel.addMessage("结束，" + (end-start) + "毫秒",true);
			SimViews.opeCenterPanel.addMessage("结果0件",true);
			running = false;
			return;
		}

		CharmBlock cb = MHMaster.EXISTSCHARM.subsetForOmaSearch(param).getSortedTyofukuNuki();
		targetCount = cb.size();
		searchCharmList = cb.getCharms();

		// Test the middle charm; a hit prunes superior charms, a miss prunes inferior ones
		Map<Charm,MHResults> resultMap = new HashMap<Charm,MHResults>();
		while (searchCharmList.size() > 0 && tyudan == false){
			// Example: with 7 charms left, index 3 is tested; with 1 left, index 0.
			int searchIndex = searchCharmList.size() / 2;
			Charm c = searchCharmList.get(searchIndex);
			List<Charm> cl = new ArrayList<Charm>();
			cl.add(c);
			sim = new MHSimulator(checkParam,cl);
			MHResults res = sim.exec();
			searchCount++;
			if (res.size() > 0){

				List<Charm> removeList = new ArrayList<Charm>();
				// Earlier hits for which c.isKai(charm) holds are dropped before the new hit is
				// stored. The new hit is keyed by the charm of its first result.
				for (Charm charm : resultMap.keySet()) {
					if (c.isKai(charm)) removeList.add(charm);
				}
				for (Charm removeCharm : removeList) {
					resultMap.remove(removeCharm);
				}
				resultMap.put(res.get(0).getCharm(),res);

				cb.removeJyoui(c);
			} else {
				cb.removeKai(c);
			}
			// The loop condition reads searchCharmList, so it ends only if these CharmBlock
			// removals show up in that list.
			cb.remove(c);
		}

		Map<Charm,MHResults> sortedMap = new TreeMap<Charm,MHResults>(new OmaCompare());
		sortedMap.putAll(resultMap);


		for (MHResults res : sortedMap.values()){
			// Each kept result's parameter takes the current global ganba value.
			res.get(0).param.ganba = MHGlobal.PARAM.ganba;
			results.add(res);
		}
		SimViews.resultEquipPanel.cTable.updateTable(results);
		// Selects the first row only when the table has rows.
		if (SimViews.resultEquipPanel.cTable.getRowCount() > 0){
			SimViews.resultEquipPanel.cTable.changeSelection(0,0,false,false);
		}
		MHSave.save();
		long end = System.currentTimeMillis();
		if (tyudan == true){
			SimViews.opeCenterPanel.addMessage("中断。",true);
		}
		SimViews.opeCenterPanel.addMessage("对象" + targetCount,true);
		SimViews.opeCenterPanel.addMessage("搜索" + searchCount,true);
		SimViews.opeCenterPanel.addMessage("结束，" + (end-start) + "毫秒",true);
		SimViews.opeCenterPanel.addMessage("结果" + results.size() + "件",true);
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
		// Returns a copy, so callers cannot change the thread's list.
		return new ArrayList<Skill>(skillList);
	}
}
