package event;

/**
 * 
 * 補足ハンドラクラス。
 * このクラスに到達する前にMHEventListenerなどの
 * エラーハンドラでエラー回復が行えるようIFを工夫するべき。
 * 
 * Thread.setDefaultUncaughtExceptionHandler(
 *       Thread.UncaughtExceptionHandler eh)
 * で設定してください。
 * 
 *
 */
public class MHHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Intentionally ignores the throwable, so once installed, uncaught exceptions produce no
	 * output at all.
	 */
	public void uncaughtException(Thread thread,Throwable cause){
		//何もしない
	}
}
