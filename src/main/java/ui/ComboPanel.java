/*
 * Wraps a single JComboBox in a null-layout panel sized to the box, and forwards listeners and
 * selection calls to it. A popup listener briefly widens a narrow box so that its dropdown list
 * opens at least 158 pixels wide.
 */
package ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ComboPanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private JComboBox box;

	public ComboPanel(final String[] item)
	{
		box = new JComboBox(item);
		// setLocation reads this size to size the panel, so it must be set before that call.
		box.setSize(130,25);
		box.setMaximumRowCount(25);
		box.addPopupMenuListener(new MinWidthPopupMenuListener());
		this.add(box);
		setLocation();
	}

	public void addActionListener(final ActionListener action_listener)
	{
		box.addActionListener(action_listener);
	}


	public synchronized void addMouseListener(MouseListener l)
	{
		box.addMouseListener(l);
	}

	private void setLocation()
	{
		final int xMar = 0;
		final int yMar = 0;
		int x = xMar;
		int y = yMar;
		this.setLayout(null);

		box.setLocation(x,y);
		x += box.getWidth();

		this.setSize(x, y + box.getHeight());
	}

	public void setRenderer(ListCellRenderer lcr)
	{
	}

	class MinWidthPopupMenuListener implements PopupMenuListener
	{
		private static final int POPUP_MIN_WIDTH = 158;
		private boolean adjusting = false;

		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
			try
			{
				JComboBox combo = (JComboBox) e.getSource();
				Dimension size = combo.getSize();

				// Boxes already at least this wide open their popup unchanged.
				if (size.width >= POPUP_MIN_WIDTH) return;

				// showPopup fires this listener again, and because adjusting is true the nested
				// call skips widening. The outer call then restores the original size, so a
				// 130-wide box lays out its popup at 158 and returns to 130.
				if (!adjusting)
				{
					adjusting = true;
					combo.setSize(POPUP_MIN_WIDTH, size.height);
					combo.showPopup();
				}
				combo.setSize(size);
				adjusting = false;

			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public void popupMenuCanceled(PopupMenuEvent e) {}
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
	};

	public void setSelectedIndex(int index)
	{
		box.setSelectedIndex(index);
	}

	public int getSelectedIndex()
	{
		return box.getSelectedIndex();
	}

	public void setSelectedItem(String item)
	{
		box.setSelectedItem(item);
	}

	public Object getSelectedItem() 
	{
		return box.getSelectedItem();
	}
}
