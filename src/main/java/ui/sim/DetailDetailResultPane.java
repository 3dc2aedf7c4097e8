/*
 * Vertical split with the shared result skill panel on top and the result text panel below, both
 * read from SimViews.
 */
package ui.sim;

import javax.swing.JSplitPane;

/**
 * 詳細の下側：上に技能、下に結果文
 */
public class DetailDetailResultPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public DetailDetailResultPane() {
		super(JSplitPane.VERTICAL_SPLIT, SimViews.resultSkillPanel, SimViews.resultTextPanel);
	}
}
