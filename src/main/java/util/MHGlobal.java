/*
 * Holds application-wide static state: one shared SearchParam, four table and panel pairs, the
 * search thread, a thread pool and a result queue. The table and panel fields start null until
 * other code assigns them.
 */
package util;

import rendavex.SearchParam;

import thread.MHResultQueue;
import thread.MHSkillSearchThread;
import thread.MHThreadPool;

import ui.charm.CharmSiteiPanel;
import ui.charm.CharmTable;
import ui.deco.DecoSiteiPanel;
import ui.deco.DecoTable;
import ui.fix.KoteiSiteiPanel;
import ui.fix.KoteiTable;
import ui.sibo.JyogaiSiteiPanel;
import ui.sibo.JyogaiTable;

public class MHGlobal {
	public static SearchParam PARAM = new SearchParam();
	
	/** テーブル系 */
	// 除外設定
	public static JyogaiTable jyogaiTable;
	public static JyogaiSiteiPanel jyogaiSiteiPanel;
	// 固定設定
	public static KoteiTable koteiTable;
	public static KoteiSiteiPanel koteiSiteiPanel;
	// 装飾品設定
	public static DecoTable decoTable;
	public static DecoSiteiPanel decoSiteiPanel;
	// 護石設定
	public static CharmTable charmTable;
	public static CharmSiteiPanel charmSiteiPanel;
	
	/** スレッド系 */
	// シミュレータ
	public static MHSkillSearchThread sst = null;
	// スレッドプール
	public static MHThreadPool threadPool = new MHThreadPool();
	// 結果受信キュー
	public static MHResultQueue resQueue = new MHResultQueue();
}
