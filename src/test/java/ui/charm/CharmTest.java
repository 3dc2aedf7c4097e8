/*
 * Tests the charm features end to end on a freshly started program. It covers the charm search
 * that generates candidate charms when armour alone falls short, and registering one or all found
 * charms to save/CHARM.csv. It also covers the extra skill search menus, sorting, moving, deleting
 * and excluding registered charms, and the random cycle and slot rolls of Omaget. All tests in the
 * class share one program instance and its saved files.
 */
package ui.charm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ui.sim.SearchTest.kei;
import static ui.sim.SearchTest.search;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import odds.OmaSkill;
import odds.Omaget;
import parser.Charm;
import parser.MHMaster;
import rendavex.MHResult;
import rendavex.MHResults;
import ui.TestApp;
import ui.set.MysetViews;
import ui.sim.SimViews;
import util.MHGlobal;

public class CharmTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestApp.start(true);
	}

	/**
	 * Reads the saved charm file in the MS936 charset; the assertions count one line per
	 * registered charm.
	 */
	static List<String> savedCharms() throws Exception {
		return Files.readAllLines(Paths.get("save/CHARM.csv"), Charset.forName("MS936"));
	}

	/** Fills the 登录 row of 设置护石 and clicks 登录. */
	static void register(String name, int slot, String kei, int point) throws Exception {
		CharmSiteiPanel p = MHGlobal.charmSiteiPanel;
		// The combos are private fields, so they are reached by reflection and set on the event
		// thread; checked exceptions are rethrown unchecked because a Runnable cannot throw them.
		TestApp.edt(() -> {
			try {
				((JComboBox) TestApp.field(p, "charmName")).setSelectedItem(name);
				((JComboBox) TestApp.field(p, "charmSlot")).setSelectedItem(slot);
				((JComboBox[]) TestApp.field(p, "charmSkill"))[0].setSelectedItem(kei);
				((JComboBox[]) TestApp.field(p, "charmPoint"))[0].setSelectedItem(point);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Clicking 登录 after the combos are set registers the charm they describe.
		TestApp.click(p.regist);
	}

	@Test
	public void charmSearchFindsGeneratedCharmsThatAreRegisteredAndUsed() throws Exception {
		// no armour set reaches 体力 10 without decorations (4 at most): the charm search runs
		search(5, "体力+20");
		// Results of the charm search appear in cTable, not in the ordinary result table.
		ui.charmsim.CharmTable ct = SimViews.resultEquipPanel.cTable;
		assertTrue(ct.getRowCount() > 0);
		// Selecting row 0 makes that result the selected one for the checks and the popup menus
		// below.
		TestApp.edt(() -> ct.changeSelection(0, 0, false, false));
		MHResult r = ct.getSelectedResult();
		Charm found = r.getCharm();
		assertTrue(r.getPoint(kei("体力")) >= 10);
		// With armour giving at most 4, reaching 10 needs at least 6 points from the charm itself.
		assertTrue(found.getPoint(kei("体力")) >= 6);
		boolean generated = false;
		// The found charm must match one of EXISTSCHARM by both compare string and slot count, not
		// merely carry enough points.
		for (Charm c : MHMaster.EXISTSCHARM) {
			generated |= c.getCompareString().equals(found.getCompareString()) && c.slot == found.slot;
		}
		assertTrue(generated);
		// Selecting a result also fills the decoration table.
		assertTrue(SimViews.resultTamaPanel.table.getRowCount() > 0);

		// 登录此护符 registers the selected charm both in ALLCHARM and as a line of CHARM.csv.
		TestApp.clickMenu(TestApp.rightClick(ct), "登录此护符");
		assertEquals(1, MHMaster.ALLCHARM.size());
		assertEquals(1, savedCharms().size());
		// The same popup also adds the result as a personal set.
		TestApp.clickMenu(TestApp.rightClick(ct), "追加到套装");
		assertEquals(1, MysetViews.mysetListPane.model.getRowCount());

		// After registration, repeating the search yields results that all carry the registered
		// charm, compared by save string.
		MHResults results = search(5, "体力+20");
		assertTrue(results.size() > 0);
		for (MHResult res : results) {
			assertEquals(found.getSaveString(), res.getCharm().getSaveString());
		}
	}

	@Test
	public void registerAllAddsEveryFoundCharm() throws Exception {
		// A two-skill search fills cTable; 登录全部护符 registers each row, so memory grows by the row
		// count and the file keeps one line per charm.
		search(5, "回复速度+1", "攻击力UP【小】");
		ui.charmsim.CharmTable ct = SimViews.resultEquipPanel.cTable;
		int before = MHMaster.ALLCHARM.size();
		assertTrue(ct.getRowCount() > 0);
		TestApp.clickMenu(TestApp.rightClick(ct), "登录全部护符");
		assertEquals(before + ct.getRowCount(), MHMaster.ALLCHARM.size());
		assertEquals(MHMaster.ALLCHARM.size(), savedCharms().size());
	}

	@Test
	public void extraSkillSearchListsReachableSkillsAndPutsOneInACombo() throws Exception {
		ui.sim.OpeNorthPanel n = SimViews.opeNorthPanel;
		search(5, "攻击力UP【小】");
		// The popup item starting with 追加技能搜索（ runs the extra skill search from the first combo;
		// search is hidden while the job runs, so the loop waits until it shows again.
		TestApp.clickMenu(TestApp.rightClick(n.box[0][0].getComponent(0)), "追加技能搜索（");
		while (!n.search.isVisible()) {
			Thread.sleep(50);
		}
		List<String> names = new java.util.ArrayList<>();
		MHGlobal.sst.getSkillList().forEach(s -> names.add(s.name));
		// 战士 parts with two 身系统复制 parts give 17 attack; 体力 stays at 4 without decorations
		assertTrue(names.contains("攻击力UP【中】"));
		assertFalse(names.contains("体力+20"));

		// With the 全部护石 variant the list gains 体力+20, which the first extra search did not offer.
		TestApp.clickMenu(TestApp.rightClick(n.box[0][0].getComponent(0)), "追加技能搜索【全部护石】");
		while (!n.search.isVisible()) {
			Thread.sleep(50);
		}
		names.clear();
		MHGlobal.sst.getSkillList().forEach(s -> names.add(s.name));
		assertTrue(names.contains("体力+20"));

		// The second combo's popup holds a 追加技能搜索结果 submenu, and choosing an entry from it sets
		// that combo.
		javax.swing.JPopupMenu menu = TestApp.rightClick(n.box[0][1].getComponent(0));
		javax.swing.MenuElement added = null;
		for (javax.swing.MenuElement e : menu.getSubElements()) {
			if (e instanceof javax.swing.JMenu && ((javax.swing.JMenu) e).getText().equals("追加技能搜索结果")) {
				added = e;
			}
		}
		assertNotNull(added);
		TestApp.clickMenu(added, "体力+20");
		assertEquals("体力+20", n.box[0][1].getSelectedItem());
	}

	@Test
	public void ownCharmsAreSortedMovedAndExcludedFromTheNextSearch() throws Exception {
		// Registers two charms on the charm tab and checks the odds column, index 8, of the first
		// new row against that charm's own odds string.
		TestApp.selectTab(4);
		int before = MHMaster.ALLCHARM.size();
		register("兵士护石", 1, "体力", 6);
		register("斗士护石", 0, "防御", 5);
		CharmTable table = MHGlobal.charmTable;
		assertEquals(before + 2, table.getRowCount());
		String odds = (String) table.getValueAt(before, 8);
		assertEquals(MHMaster.ALLCHARM.get(before).getOddsString(), odds);

		// 排序 follows OmaSkill.OMA_ORDER: 防御 before 体力
		TestApp.click(MHGlobal.charmSiteiPanel.sort);
		// Each neighbouring pair's first skill must keep the OMA_ORDER positions in order; the
		// matching file line count shows the sort also rewrote CHARM.csv.
		List<Charm> charms = MHMaster.ALLCHARM.getCharms();
		for (int i = 1; i < charms.size(); i++) {
			int prev = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(charms.get(i - 1).keis[0][0]));
			int next = OmaSkill.OMA_ORDER.indexOf(MHMaster.KEI_NAME.get(charms.get(i).keis[0][0]));
			assertTrue(prev <= next);
		}
		assertEquals(savedCharms().size(), charms.size());

		// ↓ then 删除 on the first row
		Charm first = charms.get(0);
		// Rows are selected on column 1 here, while the loop below uses column 0 to flip a tick.
		TestApp.edt(() -> table.changeSelection(0, 1, false, false));
		TestApp.click(MHGlobal.charmSiteiPanel.down);
		// ↓ moves the first charm to index 1, so 删除 on row 1 removes that same charm.
		assertEquals(first, MHMaster.ALLCHARM.get(1));
		TestApp.edt(() -> table.changeSelection(1, 1, false, false));
		TestApp.click(MHGlobal.charmSiteiPanel.del);
		assertFalse(MHMaster.ALLCHARM.getCharms().contains(first));

		// untick every 体力 charm, 确定: the next search with 使用排除・固定 uses none of them
		for (int row = 0; row < table.getRowCount(); row++) {
			// For each 体力 charm, selecting its column 0 cell flips the tick, and its save string
			// must then appear in out set 6.
			Charm c = ((CharmModel) table.getModel()).getValue(row);
			if (c.getPoint(kei("体力")) > 0) {
				int r0 = row;
				TestApp.edt(() -> table.changeSelection(r0, 0, false, false));
				assertTrue(MHGlobal.charmSiteiPanel.sibori.getOutSets()[6].contains(c.getSaveString()));
			}
		}
		// 确定 also ticks 使用排除・固定 on the sim tab, so the next search leaves out the unticked charms.
		TestApp.click(TestApp.button(MHGlobal.charmSiteiPanel, "确定"));
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		// The search must still find sets, yet no result may use a charm with positive 体力.
		MHResults results = search(1, "体力+20");
		assertTrue(results.size() > 0);
		for (MHResult res : results) {
			assertTrue(res.getCharm().getPoint(kei("体力")) <= 0);
		}
	}

	@Test
	public void omagetWalksTheRndCycleAndRollsSlotsFromTheTables() {
		// each table walks a cycle of rnd back to its seed
		for (int seed : MHMaster.tableinit) {
			int n = seed, steps = 0;
			do {
				n = Omaget.rnd(n);
				steps++;
			} while (n != seed && steps < 70000);
			assertEquals(seed, n);
		}
		// rnd(5) is 176 × 5 mod 65363, which is 880.
		assertEquals(176 * 5 % 65363, Omaget.rnd(5));
		// slot roll: first threshold at or above n % 100; kind 0, rank point 0 is {40, 70, 95, 99}
		Omaget o = new Omaget(0);
		// 140 % 100 is 40, met first by threshold 40, so 0 slots; 194 gives 94, met first by 95 at
		// index 2; 199 gives 99, index 3.
		assertEquals(0, o.getSlot(140, 0, 1, -9999, -9999));
		assertEquals(2, o.getSlot(194, 0, 1, -9999, -9999));
		assertEquals(3, o.getSlot(199, 0, 1, -9999, -9999));
		// the line for seed n is skill, points, skill, points, slot, grade
		String line = o.omaget(2);
		String[] col = line.split(",", -1);
		assertEquals(6, col.length);
		assertTrue(MHMaster.KEI_NAME.contains(col[0]));
		// Each generated charm has at most three slots, matching the four thresholds of the
		// largest class.
		for (Charm c : MHMaster.EXISTSCHARM) {
			assertTrue(c.slot <= 3);
		}
	}
}
