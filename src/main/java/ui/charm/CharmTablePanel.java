/*
 * Builds the charm tab: a `CharmTable` in a scroll pane in the centre, with a `CharmSiteiPanel`
 * above it. Both are published through `MHGlobal`. A timer then polls every 500 ms until master
 * loading is finished and calls the panel's `update` once.
 */
package ui.charm;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import parser.MHMaster;

import util.MHGlobal;

public class CharmTablePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private CharmModel model = new CharmModel();

	public CharmTablePanel() {
		super(new BorderLayout());

		MHGlobal.charmTable = new CharmTable(model);
		this.add(new JScrollPane(MHGlobal.charmTable), BorderLayout.CENTER);
		
		MHGlobal.charmSiteiPanel = new CharmSiteiPanel();
		this.add(MHGlobal.charmSiteiPanel, BorderLayout.NORTH);

		// 読み込み完了まで待ってから初回更新
		Timer t = new Timer();
		// The first check runs at once and then every 500 ms, on the Timer's own background thread
		// rather than the Swing event thread.
		t.schedule(new InitUpdate(t), 0, 500);
	}
	
	class InitUpdate extends TimerTask {
		private Timer t;
		public InitUpdate(Timer t) { this.t = t; }
		@Override
		public void run() {
			// While loading is unfinished, the task just returns and is tried again on the next
			// tick.
			if (!MHMaster.omaloadingend) return;
			// Cancelling stops later runs, so `update` is called only on the first tick that sees
			// loading finished.
			t.cancel();
			MHGlobal.charmSiteiPanel.update();
		}
	}

}
