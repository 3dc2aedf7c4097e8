/*
 * Runs the main equipment search. execute clears MHGlobal.resQueue and runs MHSimulator on a fresh
 * copy of param for each buslo value until one gives results. It then writes status messages and
 * returns the results of the last pass. Unless cancelled, runThread waits for the partial-result
 * thread through threadPool.cancelSimTotyuThreadAndWait, shows the final results, selects the
 * first row, saves and restores the buttons. isRunning turns false on cancel, and MHSimTotyuThread
 * polls it.
 */
package thread;

import java.util.ArrayList;
import java.util.List;

import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.Skill;

import ui.sim.SimViews;

import util.MHGlobal;
import util.MHSave;

public class MHSimThread extends MHThread{
	private SearchParam param;
	private SearchParam checkParam = null;
	private List<Skill> skillList = new ArrayList<Skill>();
	private MHSimulator sim = null;
	private volatile boolean tyudan = false;
	private volatile boolean running = false;
	public MHSimThread(SearchParam param){
		this.param = param;
	}
	public void runThread(){
		running = true;
		MHResults results = execute();
		// When cancelled, running stays true and the table is left alone. isRunning still reports
		// false because it checks tyudan first.
		if (tyudan == false && results != null){
			MHGlobal.threadPool.cancelSimTotyuThreadAndWait();
			SimViews.resultEquipPanel.table.clearSelection();
			SimViews.resultEquipPanel.table.updateTable(results);
			if (SimViews.resultEquipPanel.table.getRowCount() > 0){
				SimViews.resultEquipPanel.table.changeSelection(0,0,false,false);
			}
			MHSave.save();
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);
			running = false;
			return;
		}
	}
	public void cancel(){
		if (checkParam != null) {
			checkParam.ganba = 0;
		}
		// execute() copies param for every weapon-slot pass and reads it for the 中断 message.
		param.ganba = 0;
		tyudan = true;
	}
	public boolean isRunning(){
		// True only while a run is active and not cancelled.
		if (tyudan == false && running == true) return true;
		return false;
	}
	public List<Skill> getSkillList(){
		return new ArrayList<Skill>(skillList);
	}
	private final MHResults execute(){
		MHGlobal.resQueue.clear();
		MHResults results = null;
		long start = System.currentTimeMillis();
		boolean isDame = false;

			int[] buslos;
			// autoSearch -2 tries buslo -1, 0, 1, 2 and 3 in order and stops at the first with
			// results. For example, results at 1 mean three passes. Any other value runs one pass
			// with that value.
			if (param.autoSearch == -2) buslos = new int[]{-1,0,1,2,3};
			else buslos = new int[]{param.autoSearch};
			for (int buslo : buslos){
				// Each pass gets a new copy, and checkParam always points at the current pass so
				// that cancel can reach it.
				checkParam = param.getCopyInstance();
				checkParam.buslo = buslo;
				sim = new MHSimulator(checkParam);
				results = sim.exec();
				// Comes from the last pass run and is forced false once cancelled.
				isDame = sim.dame && !tyudan;
				if (results.size() > 0) {
					results.setAuto(param.autoSearch == -2);
					results.setBslo(buslo);
					break;
				}
			}
		// Message priority: the simulator's dame flag first, then a cancelled run (ganba 0), then
		// the plain counts.
		if (isDame){
			SimViews.opeCenterPanel.setMessage("これ以上頑張れません。",true);
			SimViews.opeCenterPanel.addMessage("",true);
			SimViews.opeCenterPanel.addMessage("对象" + sim.对象,true);
			SimViews.opeCenterPanel.addMessage("搜索" + sim.搜索,true);
		} else if (param.ganba == 0){
			SimViews.opeCenterPanel.setMessage("中断。",true);
			SimViews.opeCenterPanel.addMessage("",true);
			SimViews.opeCenterPanel.addMessage("对象" + sim.对象,true);
			SimViews.opeCenterPanel.addMessage("搜索" + sim.搜索,true);
		} else {
			SimViews.opeCenterPanel.setMessage("对象" + sim.对象,true);
			SimViews.opeCenterPanel.addMessage("搜索" + sim.搜索,true);
		}
		long end = System.currentTimeMillis();
		SimViews.opeCenterPanel.addMessage("搜索结束" + (end-start) + "毫秒",true);
		SimViews.opeCenterPanel.addMessage("结果" + results.size() + "件",true);

		if (results.isAuto() && results.size() > 0){
			if (results.isDecoSearch()){
				SimViews.opeCenterPanel.addMessage("自动搜索【武器孔数" + results.getDispBslo()+ "】",true);
			} else {
				SimViews.opeCenterPanel.addMessage("自动搜索【没有装饰品】",true);
			}
		}
		SimViews.opeCenterPanel.addMessage("",true);
		return results;
	}
}
