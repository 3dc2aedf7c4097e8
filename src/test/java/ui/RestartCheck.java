/*
 * Starts the program without clearing save and prints key=value lines on the event thread for
 * RestartTest to parse. The lines report the settings, the out and fixed equipment per type, the
 * window width, the charm and set counts, the first set's name, and whether the visible exclusion
 * box is ticked after clicking it.
 */
package ui;

import java.awt.Component;

import javax.swing.JCheckBox;

import parser.MHMaster;
import ui.set.MysetViews;
import ui.sim.SimViews;
import util.MHGlobal;

/** Second start of the program for RestartTest: prints what it restored from save/, a line each. */
public class RestartCheck {

	public static void main(String[] args) throws Exception {
		TestApp.start(false);
		TestApp.edt(() -> {
			System.out.println("type=" + MHGlobal.PARAM.type);
			System.out.println("sex=" + MHGlobal.PARAM.sex);
			System.out.println("matome=" + MHGlobal.PARAM.matome);
			System.out.println("kenOut=" + MHGlobal.PARAM.sibori.outSet[0][1]);
			System.out.println("gunOut=" + MHGlobal.PARAM.sibori.outSet[1][0]);
			System.out.println("kenFix=" + MHGlobal.PARAM.sibori.fixEquip[0][0]);
			System.out.println("gunFix=" + MHGlobal.PARAM.sibori.fixEquip[1][0]);
			System.out.println("width=" + Main.top.getWidth());
			System.out.println("charms=" + MHMaster.ALLCHARM.size());
			System.out.println("mysets=" + MysetViews.mysetListPane.model.getRowCount());
			System.out.println("mysetName=" + MysetViews.mysetListPane.model.getData(0).getMHResult().mysetAddInfo.name);
			// Only a visible check box with this text is clicked, since the panel can hold more
			// than one box with it.
			for (Component c : SimViews.opeSouthPanel.getComponents()) {
				if (c instanceof JCheckBox && c.isVisible() && "使用排除・固定".equals(((JCheckBox) c).getText())) {
					((JCheckBox) c).doClick();
				}
			}
			System.out.println("jyogaiTicked=" + SimViews.opeSouthPanel.isJyogaiSelected());
		});
		// AWT threads keep the JVM alive after the event work ends, so the process exits
		// explicitly and the parent's waitFor can return.
		System.exit(0);
	}
}
