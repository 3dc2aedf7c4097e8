/*
 * Horizontal split with the shared equipment result panel on the left and the detail split on the
 * right.
 */
package ui.sim;

import javax.swing.JSplitPane;

/**
 * 結果表示：左に装備一覧、右に詳細
 */
public class ResultPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public ResultPane() {
		super(JSplitPane.HORIZONTAL_SPLIT, SimViews.resultEquipPanel, SimViews.detailResultPane);
	}
}
