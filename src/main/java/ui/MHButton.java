/*
 * A JButton preset to 65 by 25 pixels with zero margins.
 */
package ui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

public class MHButton extends JButton{

	private static final long serialVersionUID = 1L;

	public MHButton(String name) {
		super(name);
		this.setSize(new Dimension(65,25));
		this.setMargin(new Insets(0, 0, 0, 0));
	}

}
