/*
 * Exercises the simulator search end to end through the Swing UI, and calls a few search tables
 * and helpers directly. search is the shared entry point, also used by ExclusionTest: it resets
 * and fills the skill combos on tab 0, picks the weapon-slot entry, clicks 搜索, and waits for the
 * button to show again. It then flushes the event queue twice and reads the results from the
 * result table. kei, find and message read the skill-system list, a result and the status text.
 * Tests that change shared UI or master state undo it in finally blocks so later tests see the
 * defaults.
 */
package ui.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import parser.EquipBlock;
import parser.MHMaster;
import parser.Skill;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.MHTama;
import rendavex.search.WeightUtil;
import thread.MHSimThread;
import ui.TestApp;
import util.MHUtil;

public class SearchTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestApp.start(true);
	}

	/**
	 * Head, body and arms, then 没有装备 for the last two parts; find compares these against indices 0
	 * to 4.
	 */
	static final String[] NO_DECO_SET = { "战士头盔", "战士铠甲", "战士护手", "没有装备", "没有装备" };

	/** Picks the skills and the 武器孔数・装饰品 entry, clicks 搜索 and waits for the result table. */
	public static MHResults search(int bslo, String... skills) throws Exception {
		OpeNorthPanel n = SimViews.opeNorthPanel;
		TestApp.selectTab(0);
		TestApp.edt(() -> {
			// Every combo of row 0 is reset to index 0 first so skills from the previous search do
			// not carry over. skills must not outnumber the combos in box[0].
			for (int i = 0; i < n.box[0].length; i++) {
				n.box[0][i].setSelectedIndex(0);
			}
			for (int i = 0; i < skills.length; i++) {
				n.box[0][i].setSelectedItem(skills[i]);
			}
			// bslo is an index into the 武器孔数 combo, not a slot count: index 1 gives 3 slots and
			// index 5 gives 0 slots in the tests below.
			n.bslo[0].setSelectedIndex(bslo);
		});
		TestApp.click(n.search);
		// The loop waits, polling every 50 ms, while the search button is not visible.
		while (!n.search.isVisible()) {
			Thread.sleep(50);
		}
		// Two empty event-thread tasks let work queued by the finishing search, and anything that
		// work queues in turn, run before the table is read.
		TestApp.edt(() -> { });
		TestApp.edt(() -> { });
		return SimViews.resultEquipPanel.table.results;
	}

	public static int kei(String name) {
		// Returns -1 when the name is not found.
		return MHMaster.KEI_NAME.indexOf(name);
	}

	/**
	 * Returns the first result whose leading parts equal names in order; with fewer than five
	 * names only those parts are compared. Returns null when nothing matches.
	 */
	static MHResult find(MHResults results, String... names) {
		for (MHResult r : results) {
			boolean same = true;
			for (int i = 0; i < names.length; i++) {
				same &= r.get(i).name.equals(names[i]);
			}
			if (same) {
				return r;
			}
		}
		return null;
	}

	public static String message() {
		return SimViews.opeCenterPanel.getMessage();
	}

	@Test
	public void searchWithoutDecorationsGivesSetsReachingTheSkill() throws Exception {
		MHResults results = search(5, "攻击力UP【小】");
		assertTrue(results.size() > 0);
		for (MHResult r : results) {
			assertTrue(r.getPoint(kei("攻击")) >= 10);
		}
		// 战士头盔 3 + 战士铠甲 4 + 战士护手 3 attack; defence 30 x 3; slots 2 + 2 + 0
		MHResult r = find(results, NO_DECO_SET);
		assertNotNull(r);
		assertEquals(10, r.getPoint(kei("攻击")));
		assertEquals(90, r.getTotalDifence());
		assertEquals(4, r.getTotalSlot());
		// Weapon-slot index 5 gives a weapon with 0 slots.
		assertEquals(0, r.get(5).slot);
		// The status message reports the same count as the result list.
		assertTrue(message().contains("结果" + results.size() + "件"));
	}

	@Test
	public void autoSearchTriesWeaponSlotsUntilDecorationsReachTheSkill() throws Exception {
		// 体力 reaches 4 at most from armour alone, so the first pass (no decorations) finds nothing
		MHResults results = search(0, "体力+20");
		assertTrue(results.size() > 0);
		// The result comes from an automatic pass with decorations, and the message names the pass
		// that succeeded (武器孔数0).
		assertTrue(results.isAuto());
		assertTrue(results.isDecoSearch());
		assertTrue(message().contains("自动搜索【武器孔数0】"));
	}

	@Test
	public void weaponSlotsTakeEffect() throws Exception {
		// Index 4 is compared with index 1, which gives 3 weapon slots; the extra slots must yield
		// more sets.
		int noSlot = search(4, "体力+20").size();
		MHResults threeSlots = search(1, "体力+20");
		assertEquals(3, threeSlots.get(0).get(5).slot);
		assertTrue(threeSlots.size() > noSlot);
	}

	@Test
	public void resultRowGivesDecorationsSkillsAndText() throws Exception {
		MHResults results = search(1, "体力+20");
		ResultEquipTable table = SimViews.resultEquipPanel.table;
		// Selecting result row 0 fills the decoration table; selecting its row 0 gives the
		// decoration result checked below.
		TestApp.edt(() -> table.changeSelection(0, 0, false, false));
		ResultTamaTable tama = SimViews.resultTamaPanel.table;
		assertTrue(tama.getRowCount() > 0);
		TestApp.edt(() -> tama.changeSelection(0, 0, false, false));
		MHResult r = table.getSelectedResult();
		rendavex.MHDecoResult d = tama.getSelectedTamaResult();
		// The skill is found by mapping its name to an index in SKILL_KEN_NAME, then through
		// SKILL_KEN_INDEX to the SKILL entry.
		assertTrue(r.isSkill(MHMaster.SKILL.get(MHMaster.SKILL_KEN_INDEX.get(
				MHMaster.SKILL_KEN_NAME.indexOf("体力+20"))), d));
		assertTrue(d.getAllDecos().length > 0);
		assertTrue(SimViews.resultSkillPanel.skillResultTable.getRowCount() > 0);
		JTextArea text = (JTextArea) SimViews.resultTextPanel.getViewport().getView();
		assertTrue(text.getText().contains(r.get(0).name));
		assertTrue(text.getText().contains("体力+20"));
		assertTrue(results.size() > 0);

		// Each copy entry goes through the system clipboard: 复制 matches toString, 省略版复制 matches
		// toSimpleString, and 复制合计素材 lists materials including 大地结晶.
		JPopupMenu menu = TestApp.rightClick(text);
		TestApp.clickMenu(menu, "复制");
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals(r.toString(r.param, d), copied);
		TestApp.clickMenu(TestApp.rightClick(text), "省略版复制");
		copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals(r.toSimpleString(r.param, d), copied);
		TestApp.clickMenu(TestApp.rightClick(text), "复制合计素材");
		copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("大地结晶"));
	}

	@Test
	public void resultTableMenuFiltersAndUndoes() throws Exception {
		MHResults results = search(5, "攻击力UP【小】");
		ResultEquipTable table = SimViews.resultEquipPanel.table;
		int all = table.getRowCount();
		int withHelm = 0;
		for (MHResult r : results) {
			withHelm += r.get(0).name.equals("战士头盔") ? 1 : 0;
		}
		// right-click the 头 column of a row holding 战士头盔
		int row = -1;
		// Stops at the first row whose column 2 (the head, result index 0) is 战士头盔. helmRow is a
		// copy because the lambdas need an effectively final value.
		for (int i = 0; i < all && row < 0; i++) {
			row = "战士头盔".equals(table.getValueAt(i, 2)) ? i : -1;
		}
		int helmRow = row;
		TestApp.edt(() -> table.changeSelection(helmRow, 2, false, false));
		// 固定显示 keeps only rows sharing the clicked cell, so the count equals withHelm as counted
		// from the results. 撤销一步 restores all rows.
		TestApp.clickMenu(TestApp.rightClick(table), "固定显示");
		assertEquals(withHelm, table.getRowCount());
		TestApp.clickMenu(TestApp.rightClick(table), "撤销一步");
		assertEquals(all, table.getRowCount());
		TestApp.edt(() -> table.changeSelection(helmRow, 2, false, false));
		TestApp.clickMenu(TestApp.rightClick(table), "排除显示");
		// 排除显示 removes exactly those rows, and 全部显示 brings them back.
		assertEquals(all - withHelm, table.getRowCount());
		TestApp.clickMenu(TestApp.rightClick(table), "全部显示");
		assertEquals(all, table.getRowCount());

		// 筛选 on the defence column keeps the rows at or above the clicked value
		TestApp.edt(() -> table.changeSelection(helmRow, 0, false, false));
		int def = (Integer) table.getValueAt(helmRow, 0);
		TestApp.clickMenu(TestApp.rightClick(table), "筛选");
		for (int i = 0; i < table.getRowCount(); i++) {
			assertTrue((Integer) table.getValueAt(i, 0) >= def);
		}
		// The filter is cleared so the table is left unfiltered.
		TestApp.clickMenu(TestApp.rightClick(table), "全部显示");
	}

	@Test
	public void resultMenuExcludesAndFixesForTheNextSearch() throws Exception {
		ResultEquipTable table = SimViews.resultEquipPanel.table;
		try {
			search(5, "攻击力UP【小】");
			TestApp.edt(() -> table.changeSelection(0, 2, false, false));
			// Column 2 holds the head and column 3 the body, matching result indices 0 and 1.
			String helm = (String) table.getValueAt(0, 2);
			TestApp.clickMenu(TestApp.rightClick(table), "追加到排除装备");
			assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
			MHResults results = search(5, "攻击力UP【小】");
			assertTrue(results.size() > 0);
			for (MHResult r : results) {
				assertFalse(r.get(0).name.equals(helm));
			}

			TestApp.edt(() -> table.changeSelection(0, 3, false, false));
			String body = (String) table.getValueAt(0, 3);
			TestApp.clickMenu(TestApp.rightClick(table), "设置为固定装备");
			results = search(5, "攻击力UP【小】");
			assertTrue(results.size() > 0);
			// Both menu actions hold at the second search: the body is fixed and the helm is still
			// excluded.
			for (MHResult r : results) {
				assertEquals(body, r.get(1).name);
				assertFalse(r.get(0).name.equals(helm));
			}
		} finally {
			// Clears the exclusions and fixes added from the menu and refreshes the combos, so
			// they do not leak into later tests.
			TestApp.edt(() -> {
				util.MHGlobal.PARAM.sibori.clear();
				SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
			});
		}
	}

	@Test
	public void matomeGroupsBySlotsAndExpands() throws Exception {
		javax.swing.AbstractButton matome = TestApp.button(SimViews.opeSouthPanel, "概括搜索装备");
		// The button toggles grouping on; the finally block clicks it again to turn it back off.
		TestApp.click(matome);
		try {
			MHResults results = search(5, "攻击力UP【小】");
			ResultEquipTable table = SimViews.resultEquipPanel.table;
			// the 腰 column (5): 连击腰带 and 连击腰甲 are grouped as one 身系统复制 part
			int row = -1;
			for (int i = 0; i < table.getRowCount() && row < 0; i++) {
				row = "【身系统复制】".equals(table.getValueAt(i, 5)) ? i : -1;
			}
			assertTrue("a grouped part", row >= 0);
			int r0 = row, c0 = 5;
			TestApp.edt(() -> table.changeSelection(r0, c0, false, false));
			// 展开 expands the grouped cell: afterwards no cell in column 5 starts with 【 and
			// exactly two rows remain.
			TestApp.clickMenu(TestApp.rightClick(table), "展开");
			TestApp.edt(() -> { });
			assertTrue(table.getRowCount() > 0);
			for (int i = 0; i < table.getRowCount(); i++) {
				assertFalse(String.valueOf(table.getValueAt(i, c0)).startsWith("【"));
			}
			assertEquals(2, table.getRowCount());
			assertTrue(results.size() > 0);
		} finally {
			TestApp.click(matome);
		}
	}

	@Test
	public void searchLimitIsReported() throws Exception {
		// ganba caps the result count: with 1, the search returns one set and reports that it
		// stopped. finally restores 9999.
		TestApp.edt(() -> SimViews.opeSouthPanel.ganba.setText("1"));
		try {
			assertEquals(1, search(5, "攻击力UP【小】").size());
			assertTrue(message().startsWith("これ以上頑張れません。"));
		} finally {
			TestApp.edt(() -> SimViews.opeSouthPanel.ganba.setText("9999"));
		}
	}

	@Test
	public void tyudanStopsEveryAutoPass() throws Exception {
		// Searching first leaves the combos on 体力+20 with weapon-slot index 0, the auto-search
		// setting of autoSearchTriesWeaponSlotsUntilDecorationsReachTheSkill.
		search(0, "体力+20");
		MHSimThread[] t = new MHSimThread[1];
		// The thread is built on the event thread from the panel's current parameters, cancelled
		// before runThread, and then run on the test thread; the message must start with 中断。 and
		// report zero results.
		TestApp.edt(() -> t[0] = new MHSimThread(SimViews.opeNorthPanel.createSearchParam()));
		t[0].cancel();
		t[0].runThread();
		assertTrue(message().startsWith("中断。"));
		assertTrue(message().contains("结果0件"));
	}

	@Test
	public void negativeSkillIsAvoidedAndBodyCopyCountsTheBodyAgain() throws Exception {
		MHResults results = search(5, "攻击力UP【小】");
		// 战士铠甲 4 attack, -4 体力, counted three times with two 身系统复制 parts
		MHResult copied = find(results, "没有装备", "战士铠甲", "连击护手", "连击腰带", "没有装备");
		assertNotNull(copied);
		// 4 attack × 3 = 12 and −4 体力 × 3 = −12.
		assertEquals(12, copied.getPoint(kei("攻击")));
		assertEquals(-12, copied.getPoint(kei("体力")));

		// Asking for -体力-20 as well makes every result keep 体力 above −10, and the plain
		// no-decoration set is still found.
		results = search(5, "攻击力UP【小】", "-体力-20");
		assertTrue(results.size() > 0);
		for (MHResult r : results) {
			assertTrue(r.getPoint(kei("体力")) > -10);
		}
		assertNotNull(find(results, NO_DECO_SET));
	}

	@Test
	public void skillComboMenuSetsAndClearsSkills() throws Exception {
		search(5, "攻击力UP【小】");
		OpeNorthPanel n = SimViews.opeNorthPanel;
		// The right-click goes to the combo panel's first child component.
		java.awt.Component second = n.box[0][1].getComponent(0);
		// 分类 from conf/CATEGORY.txt
		TestApp.clickMenu(TestApp.rightClick(second), "攻击力UP【中】");
		assertEquals("攻击力UP【中】", n.box[0][1].getSelectedItem());
		// 最近使用过的技能 holds the skill just searched
		JPopupMenu menu = TestApp.rightClick(n.box[0][2].getComponent(0));
		// The recent-skills submenu is the second element of the popup.
		javax.swing.JMenu recent = (javax.swing.JMenu) menu.getSubElements()[1];
		assertEquals("最近使用过的技能", recent.getText());
		TestApp.clickMenu(recent, "攻击力UP【小】");
		assertEquals("攻击力UP【小】", n.box[0][2].getSelectedItem());
		TestApp.clickMenu(TestApp.rightClick(second), "清除");
		assertEquals(0, n.box[0][1].getSelectedIndex());
		// 清除所有已选择的技能 resets every combo of row 0 to index 0.
		TestApp.clickMenu(TestApp.rightClick(second), "清除所有已选择的技能");
		for (ui.ComboPanel c : n.box[0]) {
			assertEquals(0, c.getSelectedIndex());
		}
	}

	@Test(timeout = 20000)
	public void searchTablesTakeManyDecorationsEmptyPartsAndZeroWeights() {
		// 18 one-slot decorations of 18 skill systems fill three slots in 1140 ways, none better
		int[][] tama = new int[18][19];
		for (int i = 0; i < 18; i++) {
			tama[i][0] = 1;
			tama[i][i + 1] = 1;
		}
		MHTama mht = new MHTama(tama);
		mht.exec();
		assertEquals(1140, mht.getResult()[3].length);
		// weights with nothing to divide are returned as they are
		assertArrayEquals(new int[] { 0, 0 }, WeightUtil.wari(new int[] { 0, 0 }));
		assertArrayEquals(new int[0], WeightUtil.wari(new int[0]));
		// 12 and 18 are divided by their common factor 6, giving 2 and 3.
		assertArrayEquals(new int[] { 2, 3 }, WeightUtil.wari(new int[] { 12, 18 }));
		// a part left with no equipment holds no 没有装备 entry
		assertArrayEquals(new boolean[5], new EquipBlock().getExistsNashiEquip());
	}

	@Test
	public void aNegativeTotalShowsNoSkillBeforeItsThreshold() {
		int attack = kei("攻击");
		// A total of −10 attack gives 攻击力DOWN【小】.
		assertEquals("攻击力DOWN【小】", MHUtil.getSkill(attack, -10).name);
		// A zero-point skill is appended to SKILL for the attack system; with it present, −5 gives
		// null. finally removes it so the master list is left as it was.
		Skill zero = new Skill(MHMaster.SKILL.size(), "攻击无", attack, 0, 0);
		MHMaster.SKILL.add(zero);
		try {
			assertNull(MHUtil.getSkill(attack, -5));
		} finally {
			MHMaster.SKILL.remove(zero);
		}
	}
}
