/*
 * Wraps a ResultTamaTable, built on a fresh empty ResultTamaModel, in a scroll pane.
 */
package ui.sim;

import javax.swing.JScrollPane;

public class ResultTamaPanel extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public ResultTamaTable table;
	
	public ResultTamaPanel() {

		ResultTamaModel tm = new ResultTamaModel();
		table = new ResultTamaTable(tm);
		setViewportView(table);
	}
}
