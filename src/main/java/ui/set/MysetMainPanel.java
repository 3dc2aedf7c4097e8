/*
 * Lays out the personal set tab with BorderLayout: the shared operation panel goes on top, the
 * shared list in the center, and a newly built skill and detail split on the east edge.
 */
package ui.set;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 個人套装タブ：上に操作、中央に一覧、右に技能と詳細
 */
public class MysetMainPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public MysetMainPanel() {
        MysetSize.setSize(this);
        this.setLayout(new BorderLayout());
        this.add(MysetViews.mysetOpePanel, BorderLayout.NORTH);
        this.add(MysetViews.mysetListPane, BorderLayout.CENTER);
        this.add(new MysetCenterRightPane(), BorderLayout.EAST);
    }
}
