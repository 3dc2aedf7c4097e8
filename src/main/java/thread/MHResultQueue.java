/*
 * Passes partial results between threads under one lock. getResult hands over the whole buffer and
 * starts a new one, so each result is returned once.
 */
package thread;

import rendavex.MHResult;
import rendavex.MHResults;

public class MHResultQueue {
	private MHResults totyuResults = new MHResults();
	public synchronized void add(MHResult mhr){
		totyuResults.add(mhr);
	}
	public synchronized MHResults getResult(){
		MHResults res = totyuResults;
		totyuResults = new MHResults();
		return res;
	}
	public synchronized void clear(){
		totyuResults.clear();
	}
}
