/*
 * Builds the main window with six tabs and saves state through MHSave when the window is closing
 * and after each tab switch. The static page field holds the index of the last shown tab. On a
 * switch, the listener first commits the panel being left, then records the new index and
 * initializes the panel being entered, so edits made on one tab reach the others before they are
 * shown.
 */
package ui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.charm.CharmTablePanel;
import ui.deco.DecoTablePanel;
import ui.fix.KoteiTablePanel;
import ui.set.MysetViews;
import ui.sibo.JyogaiTablePanel;
import ui.sim.SimViews;
import ui.sim.Size;

import util.MHConst;
import util.MHGlobal;
import util.MHMyset;
import util.MHSave;

public class Top extends JFrame implements WindowListener{

	private static final long serialVersionUID = 1L;

	public static JTabbedPane jtp;

	public static boolean isInMyset = false;
	/**
	 * Starts at 0 to match the simulation tab, which is shown first; the listener relies on this
	 * value to know which tab to commit.
	 */
	public static int page = 0;

	public Top() {
		super("怪物猎人OL自动配装器" + MHConst.VERSION);
		// windowClosing still runs first, so the data is saved before exit.
		super.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Size.setSize(this);

		ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource("icn.jpg"));
		super.setIconImage(icon.getImage());

		jtp = new JTabbedPane();
		jtp.addTab("模拟配装", SimViews.simView);
		jtp.addTab("设置排除装备", new JyogaiTablePanel());
		jtp.addTab("设置固定装备", new KoteiTablePanel());
		jtp.addTab("设置排除装饰品", new DecoTablePanel());
		jtp.addTab("设置护石", new CharmTablePanel());
		jtp.addTab("个人套装", MysetViews.mysetMainPane);
		jtp.addChangeListener(new TabChangeListener());
		jtp.setBorder(new EmptyBorder(0,0,0,0));

		this.add(jtp);
		this.addWindowListener(this);
	}

	public void windowOpened(WindowEvent e) {
		try {
			SimViews.mainPanel.dispManual(true);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {  }

	public void windowClosing(WindowEvent e) {
		try
		{
			MHSave.save();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}


	private class TabChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			try
			{
				// page still holds the previous tab here; tab 0 needs no commit and is only
				// refreshed when it is entered.
				switch (page)
				{
					case 1:
						MHGlobal.jyogaiSiteiPanel.commit();
						break;
					case 2:
						MHGlobal.koteiSiteiPanel.commit();
						break;
					case 3:
						MHGlobal.decoSiteiPanel.commit();
						break;
					case 4:
						MHGlobal.charmSiteiPanel.commit();
						break;
					case 5:
						MHMyset.save();
						break;
				}

				page = jtp.getSelectedIndex();
				switch (page)
				{
					case 0:
						SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
						break;
					case 1:
						MHGlobal.jyogaiSiteiPanel.init();
						break;
					case 2:
						MHGlobal.koteiSiteiPanel.init();
						break;
					case 3:
						MHGlobal.decoSiteiPanel.init();
						break;
					case 4:
						MHGlobal.charmSiteiPanel.init();
						break;
					case 5:
						MHMyset.restoreText();
						break;
				}

				// Saves on every switch, not only when the window is closing.
				MHSave.save();

			} catch (Exception ex)
			{
				// Failures are only printed; if the failure came after page was updated, the next
				// switch commits from the new tab.
				ex.printStackTrace();
			}
		}
	}
}
