package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import parser.MHMaster;

/**
 * Starts the program as a user does (ui.Main, repository root as working directory) and drives
 * its widgets on the event thread. Each test class runs in a JVM of its own.
 */
public class TestApp {

	public static void start(boolean clean) throws Exception {
		if (clean) {
			// This removes every saved file, so the program starts from defaults.
			delete(new File("save"));
		}
		// Main runs on the event thread, as Swing expects.
		SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
		// This polls until the charm loading flag is set, because charm data loads separately.
		while (!MHMaster.omaloadingend) {
			Thread.sleep(50);
		}
		// An empty task flushes the events queued before it.
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void click(AbstractButton b) throws Exception {
		edt(b::doClick);
	}

	public static void selectTab(int index) throws Exception {
		edt(() -> Top.jtp.setSelectedIndex(index));
	}

	/** Right-clicks c as a user does and returns the popup menu it opens. */
	public static JPopupMenu rightClick(Component c) throws Exception {
		JPopupMenu[] menu = new JPopupMenu[1];
		edt(() -> {
			// A button-3 release with the popup-trigger flag at (5, 5) is delivered straight to
			// the listeners.
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
			for (MouseListener l : c.getMouseListeners()) {
				l.mouseReleased(e);
			}
			// The open popup is the head of the selected menu path. The result is null if nothing
			// opened.
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			menu[0] = path.length > 0 ? (JPopupMenu) path[0] : null;
		});
		return menu[0];
	}

	/** Clicks the menu item whose text starts with text, searching submenus too. */
	public static void clickMenu(MenuElement menu, String text) throws Exception {
		JMenuItem item = menuItem(menu, text);
		if (item == null) {
			throw new AssertionError("no menu item " + text);
		}
		edt(() -> {
			item.doClick();
			// Clearing the path closes the popup, so the next rightClick sees only its own menu.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
	}

	public static JMenuItem menuItem(MenuElement menu, String text) {
		// The search is depth-first. A JMenu is not returned itself, only searched, and startsWith
		// lets "追加技能搜索（" match an item with a suffix.
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu)
					&& ((JMenuItem) e).getText().startsWith(text)) {
				return (JMenuItem) e;
			}
			JMenuItem found = menuItem(e, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A private field of the program, for widgets that no accessor hands out. */
	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not its superclasses.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Clicks the tick box named name in a table, as a click on its cell does. */
	public static void tick(javax.swing.JTable table, String name) throws Exception {
		edt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++) {
					Object o = table.getValueAt(row, col);
					if (o instanceof javax.swing.JCheckBox && name.equals(((javax.swing.JCheckBox) o).getText())) {
						// Clearing first makes this a new selection even if the cell was already
						// selected.
						table.clearSelection();
						table.changeSelection(row, col, false, false);
						return;
					}
				}
			}
			// Thrown inside invokeAndWait, this reaches the caller wrapped in
			// InvocationTargetException.
			throw new AssertionError("no tick box " + name);
		});
	}

	/** Types text into a filter field and presses Enter. */
	public static void type(javax.swing.JTextField field, String text) throws Exception {
		edt(() -> {
			field.setText(text);
			// Setting the text alone does not filter. The Enter release is what the listeners
			// react to.
			java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n');
			for (java.awt.event.KeyListener l : field.getKeyListeners()) {
				l.keyReleased(e);
			}
		});
	}

	/** The first button under root whose text is text. */
	public static AbstractButton button(Container root, String text) {
		// The search is depth-first and returns the first match, or null when none is found.
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static void delete(File f) {
		// listFiles is null for a plain file or a missing path.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		// Children are deleted first, because File.delete fails on a non-empty directory.
		f.delete();
	}
}
