/*
 * Lays out one JToggleButton per item, side by side in a null-layout panel. The buttons are
 * grouped so only one can be selected, and the first one starts selected. Selection is read and
 * set as a 1-based index, and listeners are attached to every button. Each button's text is drawn
 * in MHConst.FONT_COLOR when selected and in gray otherwise.
 */
package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.MHConst;

public class RadioPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	private JToggleButton [] buttons;
	private static Dimension radio = new Dimension(65,25);

	public RadioPanel(final String [] item)
	{
		buttons = new JToggleButton[item.length];
	    ButtonGroup group_type = new ButtonGroup();
	    for ( int i = 0; i < item.length; i++)
	    {
	    	buttons[i] = new JToggleButton(item[i]);
	    	buttons[i].setForeground(Color.GRAY);
			buttons[i].setSize(radio);
			buttons[i].setMargin(new Insets(0, 0, 0, 0));
			buttons[i].addChangeListener(new ToggleChange(buttons[i]));
			group_type.add(buttons[i]);
			this.add(buttons[i]);
	    }
		setLocation();
		// Selecting after the listeners are attached fires ToggleChange, so the first button
		// starts in the selected color.
		buttons[0].setSelected(true);
	}

	public void addActionListener(final ActionListener action_listener)
	{
	    for ( int i = 0; i < buttons.length; i++)
	    {
	    	buttons[i].addActionListener(action_listener);
	    }
	}

	@Override
	public void addMouseListener(MouseListener l) {
	    for ( int i = 0; i < buttons.length; i++)
	    {
	    	buttons[i].addMouseListener(l);
	    }
	}

	private void setLocation()
	{
		final int xMar = 0;
		final int yMar = 0;
		int x = xMar;
		int y = yMar;
		this.setLayout(null);

	    for ( int i = 0; i < buttons.length; i++)
	    {
	    	buttons[i].setLocation(x,y);
			x += buttons[i].getWidth();
	    }
		// Width is the sum of the button widths, so three 65-wide buttons give a 195x25 panel; an
		// empty item array fails here at buttons[0].
		this.setSize(x, y + buttons[0].getHeight());
	}

	public int getValue()
	{
		for (int i = 0; i < buttons.length; i++)
		{
			if(buttons[i].isSelected())
			{
				// The first button returns 1, so -1 means no button is selected.
				return i+1;
			}
		}

		return -1;
	}

	public void setValue(int val)
	{
		// val is 1-based to match getValue; 0 or a value above the button count throws
		// ArrayIndexOutOfBoundsException.
		buttons[val - 1].setSelected(true);
	}

	private class ToggleChange implements ChangeListener
	{
		private JToggleButton button;

		public ToggleChange(JToggleButton button)
		{
			this.button = button;
		}

		public void stateChanged(ChangeEvent e)
		{
			try
			{
				button.setForeground(button.isSelected() ? MHConst.FONT_COLOR : Color.GRAY);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Lets a shared ActionListener tell clicks on these buttons apart from events from other
	 * sources.
	 */
	public boolean isToggleEvent( ActionEvent e )
	{
		Object o = e.getSource();
		for (JToggleButton b : buttons)
		{
			if (o.equals(b))
			{
				return true;
			}
		}
		return false;
	}
}
