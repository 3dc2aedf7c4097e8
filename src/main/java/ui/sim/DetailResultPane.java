/*
 * Vertical split placing the shared decoration result panel above the skill and text split, both
 * read from SimViews.
 */
package ui.sim;

import javax.swing.JSplitPane;

/**
 * 詳細：上に装飾品、下に技能と結果文
 */
public class DetailResultPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public DetailResultPane() {
		super(JSplitPane.VERTICAL_SPLIT, SimViews.resultTamaPanel, SimViews.detailDetailResultPane);
	}
}
