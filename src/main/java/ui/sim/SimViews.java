/*
 * Builds each panel of the simulation tab once as a public static field and wires the panels
 * together. Composite panes read the fields of their parts in their constructors, so each part is
 * declared before the pane that holds it. The static block runs after all fields are set. It sizes
 * the panels and turns mainPanel into a card stack.
 */
package ui.sim;

import java.awt.CardLayout;

/**
 * 模拟配装タブの各パネルを保持する
 */
public class SimViews {

	public static MainPanel mainPanel = new MainPanel();

	public static ResultEquipPanel resultEquipPanel = new ResultEquipPanel();
	public static ResultTamaPanel resultTamaPanel = new ResultTamaPanel();
	public static ResultSkillPanel resultSkillPanel = new ResultSkillPanel();
	public static ResultTextPanel resultTextPanel = new ResultTextPanel();
	public static DetailDetailResultPane detailDetailResultPane = new DetailDetailResultPane();
	public static DetailResultPane detailResultPane = new DetailResultPane();
	public static ResultPane resultPanel = new ResultPane();

	public static OpeNorthPanel opeNorthPanel = new OpeNorthPanel();
	public static OpeCenterPanel opeCenterPanel = new OpeCenterPanel();
	public static OpeSouthPanel opeSouthPanel = new OpeSouthPanel();
	public static OperationPanel operationPanel = new OperationPanel();

	public static SimPanel simView = new SimPanel();

	static {
		ManualPanel manualPanel = new ManualPanel();
		Size.setSize(mainPanel);
		Size.setSize(manualPanel);
		Size.setSize(resultEquipPanel);
		Size.setSize(resultTamaPanel);
		Size.setSize(resultSkillPanel);
		Size.setSize(resultTextPanel);
		Size.setSize(detailDetailResultPane);
		Size.setSize(detailResultPane);
		Size.setSize(resultPanel);
		Size.setSize(opeNorthPanel);
		Size.setSize(opeCenterPanel);
		Size.setSize(opeSouthPanel);
		Size.setSize(operationPanel);
		Size.setSize(simView);

		// CardLayout shows the first card added, so the manual stays visible until the result card
		// is chosen by its name.
		mainPanel.setLayout(new CardLayout());
		mainPanel.add(manualPanel, "manual");
		mainPanel.add(resultPanel, "result");
	}
}
