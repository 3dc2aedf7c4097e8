/*
 * Keeps up to four worker threads in fixed slots, one per thread type. Callers can ask whether any
 * thread is running, cancel them, and wait for them to end. Each add overload overwrites only its
 * own slot, and clean cancels every slot, empties them, and clears the shared result queue.
 */
package thread;

import util.MHGlobal;

public class MHThreadPool {

	private MHThread[] threads;

	public MHThreadPool() {
		// Slot order is 0 MHSimThread, 1 MHSkillSearchThread, 2 MHSimTotyuThread, 3 MHCharmThread;
		// unset slots stay null and every loop skips them.
		this.threads = new MHThread[4];
	}

	public void add(MHSimThread t) {
		threads[0] = t;
	}
	public void add(MHSkillSearchThread t) {
		threads[1] = t;
	}
	public void add(MHSimTotyuThread t) {
		threads[2] = t;
	}

	public void add(MHCharmThread t) {
		threads[3] = t;
	}

	public boolean isRunningAny() {
		for (MHThread mht : threads) {
			if ((null != mht) && mht.isRunning()) {
				return true;
			}
		}
		return false;

	}

	public void cancelSimTotyuThreadAndWait() {

		MHSimTotyuThread t = ((MHSimTotyuThread) threads[2]);

		if (t != null) {
			t.cancel();
			try {
				// After cancel, this polls every 100 ms until isRunning turns false; an interrupt
				// ends the wait early.
				while (t.isRunning()) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}


	public void cancelAny() {

		for (MHThread mht : threads) {
			if (mht != null)
			{
				mht.cancel();
			}
		}

		// Busy-wait until every registered thread has terminated
		boolean allThreadDead = false;
		while (!allThreadDead) {

			allThreadDead = true;

			for (MHThread mht : threads) {
				if (mht != null)
				{
					allThreadDead = allThreadDead && !mht.isAlive();
				}
			}


		}

	}

	public void cancelAnyForError() {

		for (MHThread mht : threads) {
			if (mht != null)
			{
				mht.cancel();
			}
		}

	}

	public void clean() {
		try {
			MHGlobal.threadPool.cancelAnyForError();
		} catch (RuntimeException e) {
		}
		for (int i = 0; i < threads.length; i++) {
			threads[i] = null;
		}
		MHGlobal.resQueue.clear();
		System.gc();
	}
}
