/*
 * Shows the two manual texts side by side, each in its own line-wrapping, scrollable text area.
 */
package ui.sim;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import util.MHConst;

public class ManualPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JTextArea firstMessageArea1 = new JTextArea(MHConst.MANUAL1);

	public JTextArea firstMessageArea2;

	public ManualPanel() {
		firstMessageArea1.setLineWrap(true);
		firstMessageArea1.setFont(MHConst.FONT_PLAIN_MANUAL);
		JScrollPane jsp1 = new JScrollPane(firstMessageArea1);

		firstMessageArea2 = new JTextArea(MHConst.MANUAL2);
		firstMessageArea2.setLineWrap(true);
		firstMessageArea2.setFont(MHConst.FONT_PLAIN_MANUAL);
		JScrollPane jsp2 = new JScrollPane(firstMessageArea2);

		// With no arguments GridLayout makes one row with a column per added component, so the two
		// scroll panes split the width equally.
		this.setLayout(new GridLayout());
		this.add(jsp1);
		this.add(jsp2);
	}
}
