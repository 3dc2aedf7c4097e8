/*
 * Stacks the three shared operation panels from SimViews in a BorderLayout: skill selection north,
 * messages center, search conditions south.
 */
package ui.sim;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 操作パネル：上から技能選択、メッセージ、検索条件
 */
public class OperationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public OperationPanel() {
		this.setLayout(new BorderLayout());
		this.add(SimViews.opeNorthPanel, BorderLayout.NORTH);
		this.add(SimViews.opeCenterPanel, BorderLayout.CENTER);
		this.add(SimViews.opeSouthPanel, BorderLayout.SOUTH);
	}
}
