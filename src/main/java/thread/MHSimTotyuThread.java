/*
 * Shows partial results while an MHSimThread is running. It first waits up to three 100 ms sleeps,
 * so a short search can finish without its table being cleared. It then drains MHGlobal.resQueue
 * into the result table, keeping the selected row, until it is cancelled or the search stops.
 * Finally it calls fix on the table model.
 */
package thread;

import rendavex.MHResults;

import ui.sim.ResultEquipModel;
import ui.sim.SimViews;

import util.MHGlobal;

public class MHSimTotyuThread extends MHThread {
	private MHSimThread mhst = null;
	private volatile boolean running = false;
	private volatile boolean tyudan = false;
	public MHSimTotyuThread(MHSimThread mhst){
		this.mhst = mhst;
	}
	@Override
	public void runThread() {
		running = true;
		for (int i = 0; i<3; i++){
			if (tyudan == true) break;
			if (mhst.isRunning() == false) break;
			try{
				sleep(100);
			}catch (InterruptedException e){
			}
		}
		// Clears the table only if the search is still going after the initial wait.
		if (tyudan == false && mhst.isRunning()){
			MHResults res = new MHResults();
			res.resetComparater();
			SimViews.resultEquipPanel.table.clearSelection();
			SimViews.resultEquipPanel.table.updateTable(res);
			if (SimViews.resultEquipPanel.table.getRowCount() > 0){
				SimViews.resultEquipPanel.table.changeSelection(0,0,false,false);
			}
		}

		while (tyudan == false && mhst.isRunning()){
			MHResults totyuResults = MHGlobal.resQueue.getResult();
			if (totyuResults.size() > 0){
				int idx = SimViews.resultEquipPanel.table.getSelectedRow();
				if (SimViews.resultEquipPanel.table.getRowCount() > 0){
					// isStopTama is raised only while rows are added to a non-empty table, and it
					// is cleared right after.
					SimViews.resultEquipPanel.table.isStopTama = true;
				}
				SimViews.resultEquipPanel.table.addTable(totyuResults);
				if (SimViews.resultEquipPanel.table.getRowCount() > 0){
					// Restores the previously selected row, or the first row when none was
					// selected.
					SimViews.resultEquipPanel.table.changeSelection((idx < 0)?0:idx,0,false,false);
				}
				SimViews.resultEquipPanel.table.isStopTama = false;
				if (tyudan == true || mhst.isRunning() == false) break;
			}
			SimViews.opeCenterPanel.setMessage("搜索中... " + SimViews.resultEquipPanel.table.getRowCount() + "件",tyudan == false);
			// After new results, wait up to a second; otherwise poll again after one short sleep
			for (int i=0; i<10; i++){
				if (tyudan == true) break;
				if (mhst.isRunning() == false) break;
				try{
					sleep(100);
					if (totyuResults.size() == 0) break;
				}catch (InterruptedException e){
				}
			}
			if (tyudan == true) break;
		}
		((ResultEquipModel)SimViews.resultEquipPanel.table.getModel()).fix();
		running = false;

	}

	@Override
	public void cancel() {
		tyudan = true;
		// Drops queued partial results so that none are shown after cancelling.
		MHGlobal.resQueue.clear();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

}
