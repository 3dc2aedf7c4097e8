/*
 * JUnit tests that start the program with an empty save directory. They check the six tab titles,
 * that the manual card shows first, that the toggle button swaps manual and results, and that tab
 * switches and window closing write the settings files.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import ui.sim.SimViews;

public class MainTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestApp.start(true);
	}

	@Test
	public void startShowsSixTabsAndTheManualAndSavesOnTabSwitch() throws Exception {
		assertTrue(Main.top.isVisible());
		String[] titles = { "模拟配装", "设置排除装备", "设置固定装备", "设置排除装饰品", "设置护石", "个人套装" };
		assertEquals(titles.length, Top.jtp.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], Top.jtp.getTitleAt(i));
		}
		// the manual card is the one shown
		assertTrue(SimViews.mainPanel.getComponent(0).isVisible());
		// The toggle starts selected while the manual card is shown.
		assertTrue(SimViews.opeNorthPanel.sibori.isSelected());

		// Visiting every other tab and coming back to the first must leave both INIT.txt and
		// LAYOUT.txt under save.
		for (int i = 1; i < titles.length; i++) {
			TestApp.selectTab(i);
		}
		TestApp.selectTab(0);
		assertTrue(new File("save/INIT.txt").exists());
		assertTrue(new File("save/LAYOUT.txt").exists());
	}

	@Test
	public void manualButtonSwitchesBetweenManualAndResults() throws Exception {
		java.awt.Component manual = SimViews.mainPanel.getComponent(0);
		TestApp.click(SimViews.opeNorthPanel.sibori);
		assertTrue(SimViews.resultPanel.isVisible());
		assertTrue(!manual.isVisible());
		TestApp.click(SimViews.opeNorthPanel.sibori);
		assertTrue(manual.isVisible());
	}

	@Test
	public void closingTheWindowSavesTheSettings() throws Exception {
		// Deleting the file first shows that closing the window writes it again, rather than an
		// earlier save having left it.
		new File("save/INIT.txt").delete();
		TestApp.edt(() -> Main.top.windowClosing(new java.awt.event.WindowEvent(Main.top,
				java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertTrue(new File("save/INIT.txt").exists());
	}
}
