/*
 * Base class for search threads. run is final and wraps runThread: on OutOfMemoryError it cleans
 * the thread pool, shows an error and restores the search buttons. Any other Throwable only has
 * its stack trace printed.
 */
package thread;

import ui.sim.SimViews;

import util.MHConst;
import util.MHGlobal;

public abstract class MHThread extends Thread {
	public abstract void cancel();
	public abstract boolean isRunning();
	public abstract void runThread();
	public final void run(){
		try{
			runThread();
		} catch (OutOfMemoryError err) {
			MHGlobal.threadPool.clean();
			SimViews.opeCenterPanel.setMessage(MHConst.OUT_OF_MEMORY_ERROR, true);
			SimViews.opeNorthPanel.search.setVisible(true);
			SimViews.opeNorthPanel.tyudan.setVisible(false);
			err.printStackTrace();
		} catch (Throwable e) {
			System.out.println("スレッドでエラー？");
			e.printStackTrace();
		}
	}
}
