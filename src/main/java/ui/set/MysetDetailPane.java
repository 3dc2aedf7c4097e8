/*
 * Shows the text of one chosen set in a wrapped text area and adds a right-click popup to it.
 * setResult stores the search parameters, result and decoration result that the popup later reads;
 * until the first setResult call the popup does not open. The popup copies the full, short or
 * material text to the system clipboard. For each of the first five equipment pieces and each
 * remaining decoration it also offers exclude or fix items, which first restore the type and sex
 * recorded for the set and then write into the global narrowing settings.
 */
package ui.set;

import event.MHEventListener;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.AEquip;
import parser.Deco;

import ui.ComboPanel;
import ui.sim.SimViews;

import util.DecoMenuItem;
import util.EquipMenuItem;
import util.MHConst;
import util.MHGlobal;
import util.MHUtil;

/**
 * 详细面板
 */
public class MysetDetailPane extends JScrollPane {
    private static final long serialVersionUID = 1L;

    /**
     * 显示结果的部分
     */
    private JTextArea resultMessageArea = new JTextArea();
    /**
     * These hold the last values passed to setResult and are read by the popup and its actions;
     * all three stay null until the first call.
     */
    private SearchParam param;
    private MHResult mhr;
    private MHDecoResult mhd;

    /**
     * コンストラクタ
     */
    public MysetDetailPane() {
        resultMessageArea.setLineWrap(true);
        resultMessageArea.setFont(MHConst.FONT_PLAIN_RESULT);
        resultMessageArea.addMouseListener(new ResultClick(resultMessageArea));
        this.setViewportView(resultMessageArea);
    }

    /**
     * Stores the three values for later popup actions and shows mhr's full text for them. Moving
     * the caret to 0 scrolls the view back to the top. mhr must not be null here.
     */
    public void setResult(SearchParam param, MHResult mhr, MHDecoResult mhd) {
        this.param = param;
        this.mhr = mhr;
        this.mhd = mhd;

        StringBuilder sb = new StringBuilder();
        sb.append(mhr.toString(param, mhd));
        resultMessageArea.setText(sb.toString());
        resultMessageArea.setCaretPosition(0);
    }

    /**
     * ResulttArea的点击事件
     */
    private class ResultClick extends MHEventListener {
        /**
         * The popup is rebuilt on every right-click so it lists the pieces of the set shown at
         * that moment; the three copy items are created once and reused.
         */
        private JPopupMenu jpm;
        private JMenuItem copy;
        private JMenuItem simpleCopy;
        private JMenuItem sozaiCopy;
        private JTextArea resultMessageArea;

        /**
         * One instance handles both the mouse events of the area and the actions of every item it
         * adds, through exActionPerformed.
         */
        public ResultClick(JTextArea resultMessageArea) {
            this.resultMessageArea = resultMessageArea;

            // コピー
            copy = new JMenuItem("复制");
            copy.addActionListener(this);
            // 簡略コピー
            simpleCopy = new JMenuItem("省略版复制");
            simpleCopy.addActionListener(this);
            // 素材コピー
            sozaiCopy = new JMenuItem("复制合计素材");
            sozaiCopy.addActionListener(this);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void exMouseReleased(MouseEvent e) {
            // 右クリック以外は処理しない
            if (!SwingUtilities.isRightMouseButton(e))
                return;
            // No set has been shown yet.
            if (mhd == null)
                return;

            jpm = new JPopupMenu();
            jpm.add(copy);
            jpm.add(simpleCopy);

            // 素材コピー
            if (mhd.isDecoSozaiA()) {
                jpm.add(new JSeparator());
                jpm.add(sozaiCopy);
            }
            jpm.add(new JSeparator());

            jpm.add(new JSeparator());

            // 各部位メニュー
            MHResult mhr = mhd.getMHResult();
            // Each of the first five entries gets one menu; mhr.get must return a non-null piece
            // for each, since ae.name is read directly.
            for (int i = 0; i < 5; i++) {
                AEquip ae = mhr.get(i);
                JMenu menu = new JMenu(ae.name);
                menu.add(new JLabel("　■" + ae.name + "■"));
                menu.add(new JSeparator());
                menu.add(new JSeparator());

                // The exclude and fix items both carry the piece and are told apart in
                // exActionPerformed through isJyogai.
                EquipMenuItem jyogai = new EquipMenuItem(ae, EquipMenuItem.Syori.JYOGAI);
                jyogai.addActionListener(this);
                menu.add(jyogai);

                EquipMenuItem kotei = new EquipMenuItem(ae, EquipMenuItem.Syori.KOTEI);
                kotei.addActionListener(this);
                menu.add(kotei);

                MHUtil.addDetailMenu(menu, ae);
                jpm.add(menu);
            }

            // 残りの装飾品を出す
            Set<Deco> decoSet = mhd.getMargeDecos();
            // セパレーター
            if (!decoSet.isEmpty()) {
                jpm.add(new JSeparator());
            }

            for (Deco deco : decoSet) {
                JMenu menu = new JMenu(deco.name);
                menu.add(new JLabel("　■" + deco.name + "■"));
                menu.add(new JSeparator());
                menu.add(new JSeparator());
                DecoMenuItem dmi = new DecoMenuItem(deco);
                dmi.addActionListener(this);
                menu.add(dmi);
                MHUtil.addDetailMenu(menu, deco);
                jpm.add(menu);
            }

            // Opens the popup at the click point on the component that was clicked.
            jpm.show(e.getComponent(), e.getX(), e.getY());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void exActionPerformed(ActionEvent e) {

            // コピー
            if (e.getSource().equals(copy)) {
                // If nothing has been shown or the area is blank, the clipboard is overwritten
                // with an empty string rather than left as it was.
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
                    StringSelection selection = new StringSelection("");
                    clipboard.setContents(selection, null);
                    return;
                }
                // The text is rebuilt from the stored values rather than read from the area, so
                // typing in the area does not change what is copied.
                String text = mhr.toString(param, mhd);
                StringSelection selection = new StringSelection(text);
                clipboard.setContents(selection, null);
            } else
                // 簡略コピー
                if (e.getSource().equals(simpleCopy)) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
                        StringSelection selection = new StringSelection("");
                        clipboard.setContents(selection, null);
                        return;
                    }
                    String text = mhr.toSimpleString(param, mhd);
                    StringSelection selection = new StringSelection(text);
                    clipboard.setContents(selection, null);
                } else
                    // 装備メニュー　除外・固定
                    if (e.getSource() instanceof EquipMenuItem) {

                        // Restores the recorded type and sex before the narrowing settings change,
                        // so they apply to the type and sex the set was added with.
                        setType();
                        // 装備　　除外・固定
                        EquipMenuItem emi = (EquipMenuItem) e.getSource();
                        AEquip ae = emi.getAequip();
                        if (emi.isJyogai()) {
                            // ae.bui selects the part slot. Exclude adds the name to that slot's
                            // exclusion set and sets its mode index to 1; fix stores one fixed
                            // name and sets mode 2.
                            MHGlobal.PARAM.sibori.getOutSets()[ae.bui].add(ae.name);
                            MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 1;
                        } else {
                            MHGlobal.PARAM.sibori.getFixEquips()[ae.bui] = ae.name;
                            MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 2;
                        }

                        // Refreshes the south operation panel so it shows the changed exclude and
                        // fix settings.
                        SimViews.opeSouthPanel.setJyogaiKoteiSetting();
                    } else

                        // 装飾品メニュー　除外
                        if (e.getSource() instanceof DecoMenuItem) {

                            setType();
                            DecoMenuItem dmi = (DecoMenuItem) e.getSource();
                            // Decorations use slot 5 of the narrowing arrays and can only be
                            // excluded (mode 1); they have no fix item.
                            MHGlobal.PARAM.sibori.getOutSets()[5].add(dmi.getDeco().name);
                            MHGlobal.PARAM.sibori.getIndex()[5] = 1;

                            SimViews.opeSouthPanel.setJyogaiKoteiSetting();
                        } else

                            // 素材メニュー
                            if (e.getSource().equals(sozaiCopy)) {
                                // mhd is non-null here, because the popup holding this item only
                                // opens after mhd is set.
                                String text = mhd.getSozaiString();
                                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                                StringSelection selection = new StringSelection(text);
                                clipboard.setContents(selection, null);
                            }

        }

    }

    /**
     * タイプを適用させる
     */
    private void setType() {
        // This reads the mhr field from setResult. When no add info was recorded it returns and
        // leaves the current type and sex unchanged.
        if (mhr.mysetAddInfo == null) {
            // 追加された時の情報に、タイプとか性別とか記録されるので、無ければ終了、
            return;
        }
        // Updates both the north panel selectors and the global parameters so the displayed choice
        // and the search state agree.
        SimViews.opeNorthPanel.typePanel.setValue(mhr.mysetAddInfo.type);
        SimViews.opeNorthPanel.sexPanel.setValue(mhr.mysetAddInfo.sex);
        MHGlobal.PARAM.sex = mhr.mysetAddInfo.sex;
        MHGlobal.PARAM.type = mhr.mysetAddInfo.type;
        // タイプに応じて表示を切り替える
        ComboPanel[][] box = SimViews.opeNorthPanel.box;
        // Row 0 of the combo boxes and bslo[0] are visible only for type 1, and row 1 and bslo[1]
        // only for type 2; any other type hides both.
        for (int i = 0; i < box[0].length; i++) {
            box[0][i].setVisible(MHGlobal.PARAM.type == 1);
            box[1][i].setVisible(MHGlobal.PARAM.type == 2);
        }
        JComboBox[] bslo = SimViews.opeNorthPanel.bslo;
        bslo[0].setVisible(MHGlobal.PARAM.type == 1);
        bslo[1].setVisible(MHGlobal.PARAM.type == 2);
    }

}
