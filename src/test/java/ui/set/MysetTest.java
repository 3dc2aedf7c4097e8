/*
 * Tests the personal set feature. Sets added from the result table, the decoration table and the
 * result text must reload unchanged from save/MYSET.txt. Name and memo edits, row moves and
 * deletion must persist, and a set can refill the search conditions. A malformed saved line must
 * cost only itself. addFromResults and assertSameSet hold the shared steps.
 */
package ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ui.sim.SearchTest.search;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.MHResults;
import ui.TestApp;
import ui.sim.SimViews;
import util.MHGlobal;
import util.MHMyset;

public class MysetTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestApp.start(true);
	}

	static MysetTable table() {
		return MysetViews.mysetListPane.table;
	}

	/**
	 * Five part names from indices 0 to 4 plus the charm's set save string identify a set without
	 * relying on object identity.
	 */
	static String[] names(MHResult r) {
		String[] names = new String[6];
		for (int i = 0; i < 5; i++) {
			names[i] = r.get(i).name;
		}
		names[5] = r.getCharm().getSaveMysetString();
		return names;
	}

	/**
	 * Sorted so that the comparison ignores decoration order.
	 */
	static String[] decos(MHDecoResult d) {
		String[] names = Arrays.stream(d.getAllDecos()).map(x -> x.name).toArray(String[]::new);
		Arrays.sort(names);
		return names;
	}

	static void assertSameSet(MHDecoResult expected, MHDecoResult actual) {
		MHResult e = expected.getMHResult(), a = actual.getMHResult();
		assertArrayEquals(names(e), names(a));
		// The slot of the part at index 5 is compared too, since names leaves that part out.
		assertEquals(e.get(5).slot, a.get(5).slot);
		assertArrayEquals(decos(expected), decos(actual));
		assertEquals(e.getTotalDifence(), a.getTotalDifence());
		assertEquals(e.getTotalSlot(), a.getTotalSlot());
		// Both skill lists are built the same way before their strings are compared.
		expected.createSkills();
		actual.createSkills();
		assertEquals(expected.getSkillString(), actual.getSkillString());
	}

	/** Searches, selects the first result and its first decoration row, and adds the set from the result table. */
	static MHDecoResult addFromResults(int bslo, String skill) throws Exception {
		// Selecting row 0, column 2 shows that result's decorations; the selected decoration row
		// is captured before the popup adds the set.
		search(bslo, skill);
		ui.sim.ResultEquipTable t = SimViews.resultEquipPanel.table;
		TestApp.edt(() -> t.changeSelection(0, 2, false, false));
		MHDecoResult shown = SimViews.resultTamaPanel.table.getSelectedTamaResult();
		TestApp.clickMenu(TestApp.rightClick(t), "追加到套装");
		return shown;
	}

	@Test
	public void addedSetsReadBackTheSameAfterAReload() throws Exception {
		int before = table().getRowCount();
		MHDecoResult fromTable = addFromResults(1, "体力+20");
		assertTrue(fromTable.getAllDecos().length > 0);
		// The same result is added twice more, through the decoration table's popup and the result
		// text's popup, so all three new rows must equal fromTable.
		TestApp.clickMenu(TestApp.rightClick(SimViews.resultTamaPanel.table), "追加到套装");
		JTextArea text = (JTextArea) SimViews.resultTextPanel.getViewport().getView();
		TestApp.clickMenu(TestApp.rightClick(text), "追加到套装");
		assertEquals(before + 3, table().getRowCount());

		// MHMyset.load reads the saved file again, so matching rows show that the save format
		// round-trips.
		List<MHDecoResult> reloaded = MHMyset.load();
		assertEquals(before + 3, reloaded.size());
		for (int i = before; i < before + 3; i++) {
			assertSameSet(fromTable, reloaded.get(i));
		}

		// the 个人套装 tab shows its skills and text, and copies it
		TestApp.selectTab(5);
		// Selecting a row fills the skill table and the detail text; 复制 then puts the detail text
		// on the system clipboard.
		TestApp.edt(() -> table().changeSelection(before, 4, false, false));
		assertTrue(MysetViews.mysetSkillPane.getViewport().getView() instanceof javax.swing.JTable);
		assertTrue(((javax.swing.JTable) MysetViews.mysetSkillPane.getViewport().getView()).getRowCount() > 0);
		JTextArea detail = (JTextArea) MysetViews.mysetDetailPane.getViewport().getView();
		assertTrue(detail.getText().contains(fromTable.getMHResult().get(0).name));
		TestApp.clickMenu(TestApp.rightClick(detail), "复制");
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals(detail.getText(), copied);
		TestApp.selectTab(0);
	}

	@Test
	public void nameAndMemoEditsSurviveAReload() throws Exception {
		addFromResults(5, "攻击力UP【小】");
		TestApp.selectTab(5);
		int row = table().getRowCount() - 1;
		TestApp.edt(() -> table().changeSelection(row, 4, false, false));
		TestApp.edt(() -> {
			// Editing the text fields changes the selected row, whose column 4 shows the new name.
			MysetViews.mysetOpePanel.name.setText("我的套装");
			MysetViews.mysetOpePanel.memo.setText("第一行\n第二行,逗号");
		});
		assertEquals("我的套装", table().getValueAt(row, 4));
		TestApp.selectTab(0);
		MHResult reloaded = MHMyset.load().get(row).getMHResult();
		assertEquals("我的套装", reloaded.mysetAddInfo.name);
		// The memo keeps its newline, while the ASCII comma comes back as a full-width comma, the
		// save line being comma separated.
		assertEquals("第一行\n第二行，逗号", reloaded.mysetAddInfo.memo);
	}

	@Test
	public void upDownAndDeleteActOnTheSelectedRow() throws Exception {
		addFromResults(5, "攻击力UP【小】");
		addFromResults(1, "体力+20");
		addFromResults(5, "防御力UP【小】");
		TestApp.selectTab(5);
		int n = table().getRowCount();
		MysetModel model = MysetViews.mysetListPane.model;
		MHDecoResult a = model.getData(n - 3), b = model.getData(n - 2), c = model.getData(n - 1);
		// Trace from rows a, b, c: ↓ on a gives b, a, c with the selection following a to n - 2.
		// Selecting c and pressing ↑ gives b, c, a. 删除 then removes c, leaving b, a and one set
		// fewer in the file.
		TestApp.edt(() -> table().changeSelection(n - 3, 4, false, false));
		TestApp.click(MysetViews.mysetOpePanel.down);
		assertEquals(Arrays.asList(b, a, c), model.getAllData().subList(n - 3, n));
		assertEquals(n - 2, table().getSelectedRow());
		TestApp.edt(() -> table().changeSelection(n - 1, 4, false, false));
		TestApp.click(MysetViews.mysetOpePanel.up);
		assertEquals(Arrays.asList(b, c, a), model.getAllData().subList(n - 3, n));
		TestApp.click(MysetViews.mysetOpePanel.del);
		assertEquals(Arrays.asList(b, a), model.getAllData().subList(n - 3, n - 1));
		assertEquals(n - 1, MHMyset.load().size());
		TestApp.selectTab(0);
	}

	@Test
	public void setConditionsFromASetFindsItAgain() throws Exception {
		// Adds a 体力+20 set, then runs a different search, so the checks below pass only if the set
		// rewrites the conditions.
		MHDecoResult added = addFromResults(1, "体力+20");
		// clear the sim tab, then take equipment and skills from the set
		search(5, "攻击力UP【小】");
		TestApp.selectTab(5);
		int row = table().getRowCount() - 1;
		TestApp.edt(() -> table().changeSelection(row, 14, false, false));
		// On the selected row, 设置装备・技能搜索条件 copies the set's parts and skills into the sim tab and
		// ticks 使用排除・固定.
		TestApp.clickMenu(TestApp.rightClick(table()), "设置装备・技能搜索条件");
		TestApp.selectTab(0);
		assertTrue(SimViews.opeSouthPanel.isJyogaiSelected());
		assertEquals("体力+20", SimViews.opeNorthPanel.box[0][0].getSelectedItem());
		assertEquals(1, SimViews.opeNorthPanel.bslo[0].getSelectedIndex());

		TestApp.click(SimViews.opeNorthPanel.search);
		// The search button hides while searching; the loop waits for it, and the empty edt call
		// lets queued result updates run before the table is read.
		while (!SimViews.opeNorthPanel.search.isVisible()) {
			Thread.sleep(50);
		}
		TestApp.edt(() -> { });
		MHResults results = SimViews.resultEquipPanel.table.results;
		// With the set's parts fixed, the search finds exactly that one set.
		assertEquals(1, results.size());
		assertArrayEquals(names(added.getMHResult()), names(results.get(0)));
		TestApp.edt(() -> {
			// Clearing the shared sibori conditions and refreshing the combos keeps the fixed
			// parts from narrowing later searches in this JVM.
			MHGlobal.PARAM.sibori.clear();
			SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
		});
		assertNotNull(results);
	}

	@Test
	public void aMalformedLineDropsOnlyItsOwnSet() throws Exception {
		addFromResults(5, "攻击力UP【小】");
		java.nio.file.Path file = java.nio.file.Paths.get("save/MYSET.txt");
		// The original bytes are kept so that finally restores the file whatever the assertion
		// does.
		byte[] saved = java.nio.file.Files.readAllBytes(file);
		int count = MHMyset.load().size();
		try {
			// The bad line, encoded in MS936 like the file, goes before the saved lines; load must
			// still return the same count, dropping only that line.
			byte[] bad = "x,0,0,坏的套装,没有装备,没有装备,没有装备,没有装备,没有装备,无\n".getBytes("MS936");
			byte[] both = Arrays.copyOf(bad, bad.length + saved.length);
			System.arraycopy(saved, 0, both, bad.length, saved.length);
			java.nio.file.Files.write(file, both);
			assertEquals(count, MHMyset.load().size());
		} finally {
			java.nio.file.Files.write(file, saved);
		}
	}
}
