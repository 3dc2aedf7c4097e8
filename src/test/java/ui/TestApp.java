package ui;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import parser.MHMaster;

/**
 * Starts the program as a user does (ui.Main, repository root as working directory) and drives
 * its widgets on the event thread. Each test class runs in a JVM of its own.
 */
public class TestApp {

	public static void start(boolean clean) throws Exception {
		if (clean) {
			delete(new File("save"));
		}
		SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
		while (!MHMaster.omaloadingend) {
			Thread.sleep(50);
		}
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

	/** The first button under root whose text is text. */
	public static AbstractButton button(Container root, String text) {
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
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
