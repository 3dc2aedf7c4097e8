/*
 * Puts the JyogaiTable in the centre and the JyogaiSiteiPanel above it, and publishes both through
 * MHGlobal so the table's click handler can reach the panel's Sibori and combos.
 */
package ui.sibo;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import util.MHGlobal;

public class JyogaiTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JyogaiModel model;

	public JyogaiTablePanel() {
		super(new BorderLayout());
		// 除外装備用のテーブル
		model = new JyogaiModel();
		MHGlobal.jyogaiTable = new JyogaiTable(model);
		add(new JScrollPane(MHGlobal.jyogaiTable), BorderLayout.CENTER);

		// 除外条件指定のパネル
		MHGlobal.jyogaiSiteiPanel = new JyogaiSiteiPanel();
		add(MHGlobal.jyogaiSiteiPanel, BorderLayout.NORTH);
	}
}
