/*
 * Flips between the "manual" and "result" cards; a CardLayout holding both card names must be set
 * first.
 */
package ui.sim;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class MainPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;

	public MainPanel() {
	}
	
	public void dispManual(boolean onManual) {
		String show = onManual ? "manual" : "result";
		((CardLayout)this.getLayout()).show(this, show);
	}

}
