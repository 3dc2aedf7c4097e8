/*
 * Keeps a scrollable message log in a wrapping text area, replacing or appending text and
 * scrolling to the last line after each append. The one-argument addMessage and setMessage drop
 * their text while any task in the global thread pool is running. The two-argument forms write
 * whenever out is true, whatever the pool state. Mouse clicks on the text go to a SkillClick
 * listener.
 */
package ui.sim;

import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import util.MHConst;
import util.MHGlobal;

public class OpeCenterPanel extends JScrollPane {
	private static final long serialVersionUID = 1L;

	private JTextArea messageArea = new JTextArea("修改自MHP3配装器，并非本人开发\n\n感谢Noctua汉化\n\n本版配装器修改：\n  林小鹿 \n  华南新区\n\n谢谢使用");

	public OpeCenterPanel() {
		messageArea.setLineWrap(true);
		messageArea.setVisible(true);
		messageArea.setFont(MHConst.FONT_PLAIN_MANUAL);
		messageArea.addMouseListener(new SkillClick());
		this.setViewportView(messageArea);
	}

	/**
	 * Carries one target rectangle so the scroll can run later on the event queue.
	 */
	private class ScrollRectToVisibleMethod implements Runnable {
		private Rectangle rect;

		public ScrollRectToVisibleMethod(Rectangle rect) {
			this.rect = rect;
		}

		@Override
		public void run() {
			messageArea.scrollRectToVisible(rect);
		}
	}
	
	public void addMessage(String mes) {
		if (!MHGlobal.threadPool.isRunningAny()) {
			addMessage(mes, true);
		}
	}
	
	public void addMessage(String mes, boolean out) {
		if (!out) {
			return;
		}
		// An empty area takes the text as is, so the log never begins with a blank line.
		if (messageArea.getText().length() == 0) {
			setMessage(mes, true);
		} else {
			String nowMes = messageArea.getText();
			messageArea.setText(nowMes + "\n" + mes);
		}
		Document doc = messageArea.getDocument();
		Element root = doc.getDefaultRootElement();
		int i = 1;

		try {
			i = messageArea.getLineCount();
			// Clamps the line number to 1..element count, so getElement(i-1) stays in range even
			// for an empty document.
			i = Math.max(1, Math.min(root.getElementCount(), i));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		
		try {		       
			Element elem = root.getElement(i-1);
			Rectangle rect = messageArea.modelToView(elem.getStartOffset());

			Rectangle vr = this.getViewport().getViewRect();
			// The rectangle starts at the last line and is as tall as the viewport, and the scroll
			// to it is deferred with invokeLater until after the text change.
			rect.setSize(10, vr.height);

			Runnable scrollRectToVisibleMethod = new ScrollRectToVisibleMethod(rect);
			SwingUtilities.invokeLater(scrollRectToVisibleMethod);

			// Moving the caret to the last line also scrolls the text area there.
			messageArea.setCaretPosition(elem.getStartOffset());
		} catch(BadLocationException ble) {
			ble.printStackTrace();
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public void setMessage(String mes) {
		if (!MHGlobal.threadPool.isRunningAny()) {
			setMessage(mes, true);
		}
	}
	
	public void setMessage(String mes, boolean out) {
		if (!out) {
			return;
		}
		messageArea.setText(mes);
	}
	
	public String getMessage() {
		return messageArea.getText();
	}
	
	public void cleanMessage() {
		this.setMessage("");
	}
	
}
