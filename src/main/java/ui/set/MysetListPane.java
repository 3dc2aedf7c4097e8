/*
 * Loads the saved sets into a model, shows them in a table, and selects the set-name column of the
 * first row when any set exists.
 */
package ui.set;

import javax.swing.JScrollPane;

import util.MHMyset;

/**
 * 套装列表面板
 */
public class MysetListPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public MysetModel model = new MysetModel();
    public MysetTable table = new MysetTable(model);

    /**
     * コンストラクタ
     */
    public MysetListPane() {
        model.setData(MHMyset.load());
        if (model.getRowCount() > 0)
            table.changeSelection(0, 4, false, false);
        this.setViewportView(table);
    }

}
