/*
 * Stacks the shared skill pane from MysetViews above the shared detail pane in a vertical split,
 * sized through MysetSize.
 */
package ui.set;

import javax.swing.JSplitPane;

/**
 * 右側：上に技能、下に詳細
 */
public class MysetCenterRightPane extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public MysetCenterRightPane() {
        super(JSplitPane.VERTICAL_SPLIT, MysetViews.mysetSkillPane, MysetViews.mysetDetailPane);
        MysetSize.setSize(this);
    }
}
