/*
 * Panel with a set-name field, a memo area and buttons that move the selected saved set up or down
 * or delete it. createComponents sizes the parts, and setLocations then places them at fixed
 * coordinates under a null layout, so that order is needed. Each button acts on the list table
 * through MysetViews and then saves through MHMyset. Every change to the name or memo is pushed
 * through MHMyset and saved at once.
 */
package ui.set;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.MHMyset;

/**
 * 列表操作面板
 */
public class MysetOpePanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    public JLabel setNameLabel = new JLabel("套装名");
    public JTextField name = new JTextField();

    public JLabel memoLabel = new JLabel("备注");
    public JTextArea memo = new JTextArea(20, 5);

    public JButton down = new JButton("↓");
    public JButton up = new JButton("↑");
    public JButton del = new JButton("删除");

    /**
     * コンストラクタ
     */
    public MysetOpePanel() {
        // With a null layout, positions come only from setLocations; sizes must be set before it
        // runs because it reads getHeight and getWidth.
        this.setLayout(null);
        // Width 0 leaves the width to the enclosing layout; height 88 fits the memo, which starts
        // at y 20 and is 64 pixels tall.
        this.setPreferredSize(new Dimension(0, 88));

        createComponents();
        setLocations();
    }

    /**
     * 生成面板部件
     */
    private void createComponents() {
        // setNameLabel
        setNameLabel.setSize(100, 20);
        this.add(setNameLabel);

        // name
        name.setSize(183, 20);
        name.setBorder(new LineBorder(Color.BLACK));
        // Every insert or removal in the field updates the table and saves, so typing saves once
        // per edit.
        name.getDocument().addDocumentListener(new NameChangeListener());
        this.add(name);

        // memoLabel
        memoLabel.setSize(100, 20);
        this.add(memoLabel);

        // memo
        memo.setSize(305, 64);
        memo.setLineWrap(true);
        memo.setBorder(new LineBorder(Color.BLACK));
        memo.getDocument().addDocumentListener(new MemoChangeListener());
        this.add(memo);

        // down
        down.setMargin(new Insets(0, 0, 0, 0));
        down.setSize(25, 25);
        down.addActionListener(this);
        this.add(down);

        // up
        up.setMargin(new Insets(0, 0, 0, 0));
        up.setSize(25, 25);
        up.addActionListener(this);
        this.add(up);

        // del
        del.setMargin(new Insets(0, 0, 0, 0));
        del.setSize(50, 25);
        del.addActionListener(this);
        this.add(del);
    }

    /**
     * 组件定位
     */
    private void setLocations() {
        int sx = 3;// 开始坐标x
        int sy = 0;// 开始坐标y
        int xMar = 5;// x轴间隔

        int x = sx;
        int y = sy;

        // setNameLabel
        setNameLabel.setLocation(x, y);
        y = y + setNameLabel.getHeight();

        // name
        name.setLocation(x, y);
        // The buttons sit on a fixed row at y 59, below the name field, which ends at y 40.
        y = 31 + 28;

        // down
        down.setLocation(x, y);
        x = x + down.getWidth() + xMar;

        // up
        up.setLocation(x, y);
        // del is placed at x 135 and ends at 185, just short of the name field's right edge at
        // 186.
        x = sx + 132;

        // del
        del.setLocation(x, y);
        // The memo column starts at 3 + 183 + 5 = 191, back at the top.
        x = sx + name.getWidth() + xMar;
        y = sy;

        // memoLabel
        memoLabel.setLocation(x, y);
        y = y + memoLabel.getHeight();

        // memo;
        memo.setLocation(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Whichever button fired, the list is saved afterwards; exceptions from the move,
            // delete or save are printed and not rethrown.
            if (e.getSource().equals(up)) {
                // 上
                MysetViews.mysetListPane.table.up();

            } else if (e.getSource().equals(down)) {
                // 下
                MysetViews.mysetListPane.table.down();

            } else if (e.getSource().equals(del)) {
                // 削除
                MysetViews.mysetListPane.table.del();
            }
            MHMyset.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * name textChanage监听器
     */
    private class NameChangeListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * No text is passed here; MHMyset reads the name for the table itself before saving.
         */
        private void textChange() {
            MHMyset.setNameTextToTable();
            MHMyset.save();
        }
    }

    /**
     * memo textChanage监听器
     */
    private class MemoChangeListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            try {
                textChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void textChange() {
            // Passes the full memo text on each change and saves right away.
            MHMyset.setMysetMemo(memo.getText());
            MHMyset.save();
        }
    }
}
