/*
 * Lays out the simulation tab: the shared operation panel fills the west edge and the
 * card-switching main panel the center.
 */
package ui.sim;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 模拟配装タブ：左に操作パネル、中央にメインパネル
 */
public class SimPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SimPanel() {
		this.setLayout(new BorderLayout());
		this.add(SimViews.operationPanel, BorderLayout.WEST);
		this.add(SimViews.mainPanel, BorderLayout.CENTER);
	}
}
