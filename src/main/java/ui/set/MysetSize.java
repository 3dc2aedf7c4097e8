/*
 * Applies fixed sizes and empty borders to the set view's main panel and to its right split pane.
 */
package ui.set;

import java.awt.Dimension;

import javax.swing.border.EmptyBorder;

/**
 * エリアのサイズを設定する<br>
 * マジックナンバーを使って設定している
 */
public class MysetSize {

    /**
     * MysetMainPanel
     */
    public static void setSize(MysetMainPanel p) {
        p.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    /**
     * MysetCenterRightPane
     */
    private static final int RESULT_X = 263;
    /**
     * The split pane is 263 pixels wide with its divider at 120; resize weight 0 gives all extra
     * height to the second component.
     */
    private static final int RESULT_SKILL_Y = 120;

    public static void setSize(MysetCenterRightPane p) {
        p.setPreferredSize(new Dimension(RESULT_X, 0));
        p.setDividerLocation(RESULT_SKILL_Y);
        p.setDividerSize(3);
        p.setResizeWeight(0);
        p.setBorder(new EmptyBorder(0, 0, 0, 0));
    }
}
