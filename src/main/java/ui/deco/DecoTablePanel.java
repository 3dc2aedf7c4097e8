/*
 * Lays out the decoration tab: the scrolled DecoTable in the centre and DecoSiteiPanel above it,
 * both also stored in MHGlobal for other classes.
 */
package ui.deco;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import util.MHGlobal;

public class DecoTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private DecoModel model;
	
	public DecoTablePanel() {
		super(new BorderLayout());
		model = new DecoModel();
		MHGlobal.decoTable = new DecoTable(model);
		this.add(new JScrollPane(MHGlobal.decoTable),BorderLayout.CENTER);
		MHGlobal.decoSiteiPanel = new DecoSiteiPanel();
		this.add(MHGlobal.decoSiteiPanel,BorderLayout.NORTH);
	}
}
