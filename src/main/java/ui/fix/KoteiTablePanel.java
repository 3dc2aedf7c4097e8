/*
 * Lays out the fix tab: KoteiTable in a scroll pane in the centre and KoteiSiteiPanel above it,
 * both stored in MHGlobal, where KoteiTable's listener reads the panel's combos and Sibori.
 */
package ui.fix;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.sibo.JyogaiModel;

import util.MHGlobal;

public class KoteiTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JyogaiModel model;
	
	public KoteiTablePanel() {
		super(new BorderLayout());
		model = new JyogaiModel();
		MHGlobal.koteiTable = new KoteiTable(model);
		this.add(new JScrollPane(MHGlobal.koteiTable),BorderLayout.CENTER);
		MHGlobal.koteiSiteiPanel = new KoteiSiteiPanel();
		this.add(MHGlobal.koteiSiteiPanel,BorderLayout.NORTH);
	}
}
