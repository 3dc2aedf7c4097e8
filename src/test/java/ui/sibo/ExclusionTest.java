/*
 * Drives the running app through its exclusion (tab 1), fixed-equipment (tab 2) and decoration
 * (tab 3) panels, then runs SearchTest.search to check that choices confirmed with 确定 change what
 * the next search returns. The app is started once for the class, so tests share its state; after
 * each test, initialise resets all three panels with 初始化 and confirms with 确定 so no choice leaks
 * into the next test. uses and names only read results and tables. siboParamRules instead checks
 * SiboParam matching directly against master data.
 */
package ui.sibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.sim.SearchTest.message;
import static ui.sim.SearchTest.search;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import parser.AEquip;
import parser.MHMaster;
import rendavex.MHResult;
import rendavex.MHResults;
import ui.TestApp;
import ui.sim.SimViews;
import util.MHGlobal;

public class ExclusionTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Runs once before any test, so every test in the class works on the same running app.
		TestApp.start(true);
	}

	/**
	 * This runs after each test rather than before, so the first test relies on the state left by
	 * start.
	 */
	@After
	public void initialise() throws Exception {
		TestApp.selectTab(1);
		// Each panel is reset and then confirmed, so the cleared choices are applied and not only
		// shown.
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "初始化"));
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
		TestApp.selectTab(2);
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "初始化"));
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "确定"));
		TestApp.selectTab(3);
		TestApp.click(TestApp.button(MHGlobal.decoSiteiPanel, "初始化"));
		TestApp.click(TestApp.button(MHGlobal.decoSiteiPanel, "确定"));
	}

	/**
	 * Only parts 0 to 4 of each result are compared; entry 5 holds the weapon slots (see
	 * SearchTest), so it is never matched. Empty results give false.
	 */
	static boolean uses(MHResults results, String name) {
		for (MHResult r : results) {
			for (int i = 0; i < 5; i++) {
				if (r.get(i).name.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Column 0 is skipped and only JCheckBox cells count. The TreeSet drops duplicates and sorts,
	 * so the asserts compare contents regardless of row order.
	 */
	static java.util.Set<String> names(JTable table) {
		java.util.Set<String> names = new java.util.TreeSet<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 1; col < table.getColumnCount(); col++) {
				Object o = table.getValueAt(row, col);
				if (o instanceof javax.swing.JCheckBox) {
					names.add(((javax.swing.JCheckBox) o).getText());
				}
			}
		}
		return names;
	}

	@Test
	public void excludedEquipmentIsSkippedByTheNextSearch() throws Exception {
		// The armour must appear before it is excluded; otherwise the final assertFalse would
		// prove nothing.
		assertTrue(uses(search(5, "攻击力UP【小】"), "战士铠甲"));
		TestApp.selectTab(1);
		TestApp.type(MHGlobal.jyogaiSiteiPanel.freeText, "战士");
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("战士头盔", "战士铠甲", "战士护手", "战士护腿")),
				names(MHGlobal.jyogaiTable));
		TestApp.tick(MHGlobal.jyogaiTable, "战士铠甲");
		// The tick is recorded in the first out-set before 确定 is pressed.
		assertTrue(MHGlobal.jyogaiSiteiPanel.sibori.getOutSets()[0].contains("战士铠甲"));
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
		// Confirming returns to tab 0 and selects the exclusion option of the south panel.
		assertEquals(0, ui.Top.jtp.getSelectedIndex());
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		MHResults results = search(5, "攻击力UP【小】");
		assertTrue(results.size() > 0);
		assertFalse(uses(results, "战士铠甲"));
	}

	@Test
	public void presetFilterAndExcludeAllShown() throws Exception {
		TestApp.selectTab(1);
		JComboBox preset = (JComboBox) TestApp.field(MHGlobal.jyogaiSiteiPanel, "siteiComboBox");
		// The preset combo is found by field name and changed on the event thread, which filters
		// the table.
		TestApp.edt(() -> preset.setSelectedItem("猎人系列"));
		java.util.Set<String> shown = names(MHGlobal.jyogaiTable);
		assertEquals(5, shown.size());
		for (String name : shown) {
			assertTrue(name.startsWith("猎人"));
		}
		// Everything the preset shows (five 猎人 pieces) is excluded in one step.
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "排除所有显示"));
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
		MHResults results = search(5, "攻击力UP【小】");
		assertTrue(results.size() > 0);
		for (String name : shown) {
			assertFalse(uses(results, name));
		}
		// 显示全部对象 takes the shown items out again
		TestApp.selectTab(1);
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "显示全部对象"));
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
		// 猎人头盔 is back in the results, so the exclusion was lifted, not just hidden.
		assertTrue(uses(search(5, "攻击力UP【小】"), "猎人头盔"));
	}

	@Test
	public void materialFilterAndABadPattern() throws Exception {
		TestApp.selectTab(1);
		JTextField sozai = (JTextField) TestApp.field(MHGlobal.jyogaiSiteiPanel, "sozaiText");
		// The material pattern 龙骨 leaves exactly these six pieces.
		TestApp.type(sozai, "龙骨");
		java.util.Set<String> shown = names(MHGlobal.jyogaiTable);
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("战士头盔", "战士铠甲", "战士护手", "战士护腿",
				"连击护手", "连击腰带")), shown);
		// a bad pattern matches nothing instead of leaving the table stale
		TestApp.type(sozai, "(");
		assertEquals(0, MHGlobal.jyogaiTable.getRowCount());
		// Clearing the pattern unfilters the table before moving on to the decoration tab.
		TestApp.type(sozai, "");

		TestApp.selectTab(3);
		JTextField decoSozai = (JTextField) TestApp.field(MHGlobal.decoSiteiPanel, "sozaiText");
		// The decoration panel has its own material field; 活动券 leaves two decorations.
		TestApp.type(decoSozai, "活动券");
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("攻击珠【3】", "攻防珠【3】")),
				names(MHGlobal.decoTable));
		TestApp.type(decoSozai, "(");
		assertEquals(java.util.Collections.emptySet(), names(MHGlobal.decoTable));
		TestApp.type(decoSozai, "");
	}

	@Test
	public void siboParamRules() {
		AEquip helm = MHMaster.ALLEQUIP.get(1).get("猎人头盔");
		AEquip warrior = MHMaster.ALLEQUIP.get(1).get("战士头盔");
		// Only the argument under test is set in each SiboParam; the rest stay empty, null or -1.
		assertTrue(new SiboParam(".*猎人.*", null, "", null, -1, -1, null, null).isTarget(helm));
		assertFalse(new SiboParam(".*猎人.*", null, "", null, -1, -1, null, null).isTarget(warrior));
		// presets: @material, and name@material where either part may match
		assertTrue(new SiboParam("", "@铁矿石", "", null, -1, -1, null, null).isTarget(helm));
		assertFalse(new SiboParam("", "@铁矿石", "", null, -1, -1, null, null).isTarget(warrior));
		// The name part matches 猎人头盔 and the material part matches 战士头盔, so both pass; 铁壁头盔
		// matches neither.
		SiboParam either = new SiboParam("", "猎人.*@龙骨.*", "", null, -1, -1, null, null);
		assertTrue(either.isTarget(helm));
		assertTrue(either.isTarget(warrior));
		assertFalse(either.isTarget(MHMaster.ALLEQUIP.get(1).get("铁壁头盔")));
		// The third argument is a material pattern: 战士头盔 matches 龙骨, 猎人头盔 does not.
		assertTrue(new SiboParam("", null, ".*龙骨.*", null, -1, -1, null, null).isTarget(warrior));
		assertFalse(new SiboParam("", null, ".*龙骨.*", null, -1, -1, null, null).isTarget(helm));
		// skill system and slots
		assertTrue(new SiboParam("", null, "", "攻击", 2, -1, null, null).isTarget(warrior));
		assertFalse(new SiboParam("", null, "", "攻击", 1, -1, null, null).isTarget(warrior));
	}

	@Test
	public void fixedEquipmentIsUsedByTheNextSearch() throws Exception {
		TestApp.selectTab(2);
		TestApp.tick(MHGlobal.koteiTable, "猎人铠甲");
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "确定"));
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		MHResults results = search(5, "攻击力UP【小】");
		assertTrue(results.size() > 0);
		for (MHResult r : results) {
			// Index 1 of a result is the body part, so every set must carry the fixed piece.
			assertEquals("猎人铠甲", r.get(1).name);
		}
	}

	@Test
	public void staleFixedEntryOfAPartComboFallsBackToAll() throws Exception {
		TestApp.selectTab(2);
		TestApp.tick(MHGlobal.koteiTable, "猎人铠甲");
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "确定"));
		TestApp.selectTab(1);
		TestApp.selectTab(2);
		TestApp.tick(MHGlobal.koteiTable, "猎人铠甲");
		TestApp.click(TestApp.button(MHGlobal.koteiSiteiPanel, "确定"));
		// the body combo of 设置排除装备 still lists 猎人铠甲 from before
		TestApp.selectTab(1);
		JComboBox body = MHGlobal.jyogaiSiteiPanel.combos.getParamCombos()[1];
		// The combo still offers the entry, but choosing it (index 2) is refused: the selection
		// falls back to 0 and the stored index is 0 too.
		assertEquals(3, body.getItemCount());
		TestApp.edt(() -> body.setSelectedIndex(2));
		assertEquals(0, body.getSelectedIndex());
		assertEquals(0, MHGlobal.jyogaiSiteiPanel.sibori.getIndex()[0]);
		TestApp.click(TestApp.button(MHGlobal.jyogaiSiteiPanel, "确定"));
		// After confirming, the search still runs and finds sets.
		assertTrue(search(5, "攻击力UP【小】").size() > 0);
		// Returns to tab 2 before the @After reset runs.
		TestApp.selectTab(2);
	}

	@Test
	public void excludedDecorationIsSkippedByTheNextSearch() throws Exception {
		// Baseline: with weapon-slot index 1, 体力+20 is reachable.
		assertTrue(search(1, "体力+20").size() > 0);
		TestApp.selectTab(3);
		TestApp.tick(MHGlobal.decoTable, "体力珠【1】");
		TestApp.click(TestApp.button(MHGlobal.decoSiteiPanel, "确定"));
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		// 体力珠【1】 is the only 体力 decoration: no set is left
		search(1, "体力+20");
		// The search completes with zero results and the message reports 结果0件.
		assertTrue(message().contains("结果0件"));
	}
}
