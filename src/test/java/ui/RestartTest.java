/*
 * Checks that state saved under save comes back in a new JVM. The test changes settings in the
 * running program and excludes and fixes equipment under the starting type. It then switches to
 * female, summary search and ranged, excludes again and resizes the window. Finally it launches
 * RestartCheck in a child process and compares the printed lines with what was set.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import ui.sim.SearchTest;
import ui.sim.SimViews;
import util.MHGlobal;

public class RestartTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestApp.start(true);
	}

	/**
	 * Excludes one armour piece on the exclusion tab and confirms, so it goes to the out set of
	 * whichever type is current.
	 */
	static void exclude(String name) throws Exception {
		TestApp.selectTab(1);
		TestApp.tick(MHGlobal.jyogaiTable, name);
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
	}

	@Test
	public void savedStateIsRestoredAtTheNextStartWithMeleeAndRangedApart() throws Exception {
		// This exclusion and fix happen before the switch to 远程 and come back as kenOut and
		// kenFix.
		exclude("战士头盔");
		TestApp.selectTab(2);
		TestApp.tick(MHGlobal.koteiTable, "猎人铠甲");
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "确定"));

		// Adds the first result as a personal set and names it; the name comes back as mysetName.
		SearchTest.search(5, "攻击力UP【小】");
		TestApp.edt(() -> SimViews.resultEquipPanel.table.changeSelection(0, 2, false, false));
		TestApp.clickMenu(TestApp.rightClick(SimViews.resultEquipPanel.table), "追加到套装");
		TestApp.selectTab(5);
		TestApp.edt(() -> {
			ui.set.MysetViews.mysetListPane.table.changeSelection(0, 4, false, false);
			ui.set.MysetViews.mysetOpePanel.name.setText("近战套装");
		});

		// Registers one charm with skill 回复, expected back as a charm count of 1.
		TestApp.selectTab(4);
		JComboBox skill = ((JComboBox[]) TestApp.field(MHGlobal.charmSiteiPanel, "charmSkill"))[0];
		TestApp.edt(() -> skill.setSelectedItem("回复"));
		TestApp.click(MHGlobal.charmSiteiPanel.regist);

		TestApp.selectTab(0);
		TestApp.click(TestApp.button(SimViews.opeNorthPanel.sexPanel, "女性"));
		TestApp.click(TestApp.button(SimViews.opeSouthPanel, "概括搜索装备"));
		TestApp.click(TestApp.button(SimViews.opeNorthPanel.typePanel, "远程"));
		exclude("射手外衣");
		TestApp.edt(() -> Main.top.setSize(1010, 640));
		// Leaving and returning to the first tab writes the save files, as MainTest also checks.
		TestApp.selectTab(5);
		TestApp.selectTab(0);

		// A child JVM with the same class path and working directory runs RestartCheck, with its
		// error output merged into the stream read below.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), RestartCheck.class.getName())
				.redirectErrorStream(true).start();
		Map<String, String> restored = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				// Lines with no '=' or starting with it are skipped, so other output from the
				// child is ignored.
				int eq = line.indexOf('=');
				if (eq > 0) {
					restored.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		}
		p.waitFor();
		assertEquals("2", restored.get("type"));
		assertEquals("2", restored.get("sex"));
		assertEquals("true", restored.get("matome"));
		// kenOut and gunOut come from different first indices of outSet, so each exclusion stays
		// with the type active when it was made; the fix made under the first type leaves gunFix
		// null.
		assertEquals("[战士头盔]", restored.get("kenOut"));
		assertEquals("[射手外衣]", restored.get("gunOut"));
		assertEquals("猎人铠甲", restored.get("kenFix"));
		assertEquals("null", restored.get("gunFix"));
		assertEquals("1010", restored.get("width"));
		assertEquals("1", restored.get("charms"));
		assertEquals("1", restored.get("mysets"));
		assertEquals("近战套装", restored.get("mysetName"));
		// the box shown is the ranged one, which the search reads
		assertEquals("true", restored.get("jyogaiTicked"));
	}
}
