/*
 * Builds the fixed-equipment filter panel: seven part labels with their filter combo rows, OK,
 * cancel and reset buttons, a filter box of text fields and combos, and three text areas that
 * total the fixed armor. The panel edits its own Sibori copy. init copies the global one in, and
 * commit writes it back only when OK is pressed. Every change in a combo, a listed key release in
 * a text field, or a popup clear item calls update. update rebuilds a SearchParam from the
 * widgets, refreshes the shared fixed-equipment table and redraws the totals. Layout is absolute,
 * so each widget gets its size when it is created and its position afterwards.
 */
package ui.fix;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import rendavex.MHResult;
import rendavex.SearchParam;

import parser.AEquip;
import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.deco.SiboriCombos;
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;
import util.NullCharm;
import util.NullEquip;
import util.Rank;

public class KoteiSiteiPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;


    private static final Dimension panelDim = new Dimension(955, 208);

    private static final Dimension buttonDim = new Dimension(90, 25);


    private static final Dimension button2Dim = new Dimension(130, 25);

    // 部位ラベル
    private static final String[] buiLabelText = { "头", "身", "腕", "腰", "足", "珠", "石" };
    /**
     * One label per entry of buiLabelText (seven rows). setLocation uses this length to walk the
     * matching rows of the combo grid.
     */
    private JLabel[] buiJLabel = new JLabel[buiLabelText.length];

    // 素材Aコンボ
    private static final String[] sozaiComboLabel = { "包括", "起始", "结束", "一致" };

    // スロットコンボ
    private static final Object[] slotComboLabel = { " ", 0, 1, 2, 3 };
    // 狩人ランク
    private static final Object[] hunterRankComboLabel = { " ", "HR1", "HR2", "HR3", "HR4", "HR5", "HR6" };
    // 村人ランク
    public static final Object[] villegeRankComboLabel = { " ", "☆1", "☆2", "☆3", "☆4", "☆5", "☆6" };

    // 確定ボタン
    private MHButton ok;
    // 取消ボタン
    private MHButton cancel;
    // クリアボタン
    private MHButton allDispOut;
    // 絞り込み表示Panel
    private JPanel siboPanel;
    // フリーワード
    public JTextField freeText;
    // 絞り込みコンボ
    private JComboBox siteiComboBox;
    // 合計装備Panel
    private JPanel gokeiEquipPanel;
    // 合計装備
    private JTextArea gokeiEquip;
    // 合計ポイントPanel
    private JPanel gokeiPointPanel;
    // 合計ポイント
    private JTextArea gokeiPoint;
    // 合計素材Panel
    private JPanel gokeiSozaiAPanel;
    // 合計素材
    private JTextArea gokeiSozaiA;

    public String[][] tempEquips;
    public int[][] tempIndex;

    public KoteiSiteiPanel() {
        // A null layout manager means nothing is positioned automatically; every child relies on
        // the setSize and setLocation calls made in createComponent and setLocation.
        super(null);
        this.setPreferredSize(panelDim);
        // createComponent must run first, because setLocation reads the combos object and the
        // widget sizes that it sets up.
        createComponent();
        setLocation();
    }

    public void init() {
        // Copies the global filter state into this panel's working Sibori. Later edits change only
        // that copy until commit writes it back.
        sibori.set(MHGlobal.PARAM.sibori);
        update();
        this.dispTotalSozai();
        freeText.requestFocus();
    }

    // -----------------------------------------------------------------
    // 部品作成と配置
    // -----------------------------------------------------------------

    /**
     * コンポーネント作成
     */
    public void createComponent() {
        // The working Sibori is created before SiboriCombos so the combos are bound to this
        // object; update and dispTotalSozai both read it.
        this.sibori = new Sibori();
        combos = new SiboriCombos(sibori);

        combos.addThis(this);

        // 部位ラベル
        for (int i = 0; i < buiJLabel.length; i++) {
            buiJLabel[i] = new JLabel(buiLabelText[i]);
            buiJLabel[i].setSize(new Dimension(25, 25));
            this.add(buiJLabel[i]);
        }

        // 確定ボタン
        ok = new MHButton("确定");
        ok.setSize(buttonDim);
        ok.addActionListener(this);

        this.add(ok);

        // 取り消しボタン
        cancel = new MHButton("取消");

        cancel.setSize(buttonDim);
        cancel.addActionListener(this);
        this.add(cancel);

        // クリアボタン
        allDispOut = new MHButton("初始化");
        allDispOut.setSize(button2Dim);
        allDispOut.addActionListener(this);
        this.add(allDispOut);

        // 絞り込み表示Panel
        TitledBorder tb = new TitledBorder("筛选显示");
        siboPanel = new JPanel(null);
        siboPanel.setSize(new Dimension(430, 183));
        siboPanel.setBorder(tb);
        siboPanel.addMouseListener(new MigiClick());

        this.add(siboPanel);

        // フリーテキスト
        freeText = new JTextField();
        freeText.setBorder(new LineBorder(Color.BLACK));
        freeText.setSize(new Dimension(140, 25));
        freeText.addKeyListener(new TextKeyListener());
        freeText.addMouseListener(new MigiClick(freeText));
        siboPanel.add(freeText);
        JLabel freeword = new JLabel("指定装备名");
        freeword.setSize(new Dimension(65, 20));
        freeword.addMouseListener(new MigiClick(freeText));
        siboPanel.add(freeword);
        JLabel rei = new JLabel("例)雄火龙");
        rei.setSize(new Dimension(70, 20));
        rei.setFont(MHConst.FONT_PLAIN);
        rei.addMouseListener(new MigiClick(freeText));
        siboPanel.add(rei);

        // 絞り込みコンボ
        siteiComboBox = new JComboBox(MHMaster.FILTER_NAME_LIST.toArray());
        siteiComboBox.setSize(new Dimension(140, 25));
        siteiComboBox.setMaximumRowCount(25);
        siteiComboBox.addActionListener(new ComboChangeListener());
        siteiComboBox.addMouseListener(new MigiClick(siteiComboBox));
        siboPanel.add(siteiComboBox);
        JLabel sitei = new JLabel("显示选择条件");
        sitei.setSize(new Dimension(140, 20));
        sitei.addMouseListener(new MigiClick(siteiComboBox));
        siboPanel.add(sitei);

        // 素材テキスト フリーテキスト
        sozaiLabel = new JLabel("指定素材名");
        sozaiText = new JTextField();
        sozaiCombo = new JComboBox(sozaiComboLabel);
        sozaiReiLabel = new JLabel("例）黑龙|祖龙");
        sozaiText.setBorder(new LineBorder(Color.BLACK));
        sozaiText.setSize(new Dimension(140, 25));
        sozaiText.addKeyListener(new TextKeyListener());
        sozaiText.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
        siboPanel.add(sozaiText);

        sozaiCombo.setSize(new Dimension(80, 25));
        sozaiCombo.addActionListener(new ComboChangeListener());
        sozaiCombo.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
        siboPanel.add(sozaiCombo);

        sozaiLabel.setSize(new Dimension(65, 20));
        sozaiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
        siboPanel.add(sozaiLabel);

        sozaiReiLabel.setSize(new Dimension(110, 20));
        sozaiReiLabel.setFont(MHConst.FONT_PLAIN);
        sozaiReiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
        siboPanel.add(sozaiReiLabel);

        // スキル系統
        keiLabel = new JLabel("技能系统");
        keiKenCombo = new JComboBox(MHMaster.KEI_KEN_NAME.toArray(new String[0]));
        keiGunCombo = new JComboBox(MHMaster.KEI_GUN_NAME.toArray(new String[0]));

        // A blank goes in at index 0 and BAIKA_NAME at index 1, ahead of the master names. The
        // blank stays selected, and getFilterParam trims it to an empty skill-tree filter.
        keiKenCombo.insertItemAt(" ", 0);
        keiKenCombo.insertItemAt(MHConst.BAIKA_NAME, 1);
        keiKenCombo.setSelectedIndex(0);
        keiKenCombo.setSize(new Dimension(100, 25));
        keiKenCombo.setMaximumRowCount(25);
        keiKenCombo.addActionListener(new ComboChangeListener());
        keiKenCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
        siboPanel.add(keiKenCombo);

        keiGunCombo.insertItemAt(" ", 0);
        keiGunCombo.insertItemAt(MHConst.BAIKA_NAME, 1);
        keiGunCombo.setSelectedIndex(0);
        keiGunCombo.setSize(new Dimension(100, 25));
        keiGunCombo.setMaximumRowCount(25);
        keiGunCombo.addActionListener(new ComboChangeListener());
        keiGunCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
        siboPanel.add(keiGunCombo);

        keiLabel.setSize(new Dimension(100, 20));
        keiLabel.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
        siboPanel.add(keiLabel);

        // スロットコンボ
        slotCombo = new JComboBox(slotComboLabel);
        slotLabel = new JLabel("孔数");
        slotCombo.setSize(new Dimension(50, 25));
        slotCombo.addActionListener(new ComboChangeListener());
        slotCombo.addMouseListener(new MigiClick(slotCombo));
        siboPanel.add(slotCombo);

        slotLabel.setSize(new Dimension(50, 20));
        slotLabel.addMouseListener(new MigiClick(slotCombo));
        siboPanel.add(slotLabel);

        // レアコンボ
        rareLabel = new JLabel("稀有");
        // One extra slot holds the leading empty entry, and rarities follow in the set's iteration
        // order. With three rarities the array has four items and index 0 means no rarity filter.
        Object[] rareComboLabel = new Object[MHMaster.EQUIP_RARE_SET.size() + 1];
        int idx = 0;
        rareComboLabel[idx++] = "";
        for (Integer r : MHMaster.EQUIP_RARE_SET)
            rareComboLabel[idx++] = r;
        rareCombo = new JComboBox(rareComboLabel);

        rareCombo.setSize(new Dimension(50, 25));
        rareCombo.setMaximumRowCount(25);
        rareCombo.addActionListener(new ComboChangeListener());
        rareCombo.addMouseListener(new MigiClick(rareCombo));
        siboPanel.add(rareCombo);
        rareLabel.setSize(new Dimension(50, 20));
        rareLabel.addMouseListener(new MigiClick(rareCombo));

        siboPanel.add(rareLabel);

        // HRコンボ
        hunterRankLabel = new JLabel("ＨＲ");
        hunterRankCombo = new JComboBox(hunterRankComboLabel);
        hunterRankCombo.setSize(new Dimension(50, 25));
        hunterRankCombo.addActionListener(new ComboChangeListener());
        hunterRankCombo.addMouseListener(new MigiClick(hunterRankCombo));
        siboPanel.add(hunterRankCombo);
        hunterRankLabel.setSize(new Dimension(50, 20));
        hunterRankLabel.addMouseListener(new MigiClick(hunterRankCombo));
        siboPanel.add(hunterRankLabel);

        // 村コンボ
        villegeRankLabel = new JLabel("村☆");
        villegeRankCombo = new JComboBox(villegeRankComboLabel);
        villegeRankCombo.setSize(new Dimension(50, 25));
        villegeRankCombo.addActionListener(new ComboChangeListener());
        villegeRankCombo.addMouseListener(new MigiClick(villegeRankCombo));
        siboPanel.add(villegeRankCombo);
        villegeRankLabel.setSize(new Dimension(50, 20));
        villegeRankLabel.addMouseListener(new MigiClick(villegeRankCombo));
        siboPanel.add(villegeRankLabel);

        // -----------------------------------------------------------------

        // 絞り込み選択

        int x = 10;
        int y = 20;

        // Left column of the filter box: freeword sits at (10,20) and its example at 10+65+15=90.
        // The field goes at y 40, the region label at 40+25+4=69 and the region combo at 89.
        freeword.setLocation(x, y);
        rei.setLocation(x + freeword.getWidth() + 15, y);
        y += freeword.getHeight();
        freeText.setLocation(x, y);

        y += freeText.getHeight() + 4;
        sitei.setLocation(x, y);
        y += sitei.getHeight();
        siteiComboBox.setLocation(x, y);

        // The second column starts right of the region combo: 10+140+10 = 160, back at the top (y
        // 20).
        x = 10 + siteiComboBox.getWidth() + 10;
        y = 20;

        sozaiLabel.setLocation(x, y);
        sozaiReiLabel.setLocation(x + sozaiLabel.getWidth() + 15, y);
        y += sozaiLabel.getHeight();
        sozaiText.setLocation(x, y);
        // The match-mode combo sits 3 pixels right of the 140-wide material field, at x 303.
        sozaiCombo.setLocation(x + sozaiText.getWidth() + 3, y);

        // The skill-tree row uses y1 = 40+25+4 = 69 for labels and y2 = 89 for combos. The sword
        // and gunner combos share one spot, and updateDispSetting shows only one of them.
        int y1 = y + sozaiCombo.getHeight() + 4;
        keiLabel.setLocation(x, y1);
        int y2 = y1 + keiLabel.getHeight();
        keiKenCombo.setLocation(x, y2);
        keiGunCombo.setLocation(x, y2);
        x += keiKenCombo.getWidth() + 10;

        // Slot goes at x 160+100+10 = 270 and rarity at 270+50+10 = 330, both on the same two
        // rows.
        slotLabel.setLocation(x, y1);
        slotCombo.setLocation(x, y2);
        x += slotCombo.getWidth() + 10;
        rareLabel.setLocation(x, y1);
        rareCombo.setLocation(x, y2);

        x = 10;
        // Rank row: labels at y 89+25+4 = 118 and combos at 138. HR is at x 10 and village rank at
        // 10+50+10 = 70.
        y1 = y2 + rareCombo.getHeight() + 4;
        y2 = y1 + hunterRankLabel.getHeight();
        hunterRankLabel.setLocation(x, y1);
        hunterRankCombo.setLocation(x, y2);
        x += hunterRankCombo.getWidth() + 10;
        villegeRankLabel.setLocation(x, y1);
        villegeRankCombo.setLocation(x, y2);

        // 合計_装備
        final int yoko3 = 120;
        final int yoko4 = 105;
        final int yoko5 = 100;
        final int tate = 186;

        gokeiEquipPanel = new JPanel();
        gokeiEquipPanel.setSize(new Dimension(yoko3, tate));
        gokeiEquipPanel.setPreferredSize(new Dimension(yoko3, tate));
        gokeiEquipPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        gokeiEquip = new JTextArea();
        gokeiEquip.setLineWrap(true);
        gokeiEquip.setFont(MHConst.FONT_PLAIN_MINI);

        // Despite its name, this scroll pane wraps the equipment-and-resistance text area, not the
        // material one.
        JScrollPane gokeiSozaiPane = new JScrollPane();
        gokeiSozaiPane.setPreferredSize(new Dimension(yoko3, tate - 5));
        gokeiSozaiPane.setBorder(new LineBorder(Color.BLACK));
        gokeiSozaiPane.setViewportView(gokeiEquip);

        gokeiEquipPanel.add(gokeiSozaiPane);

        this.add(gokeiEquipPanel);

        // 合計_スキル
        gokeiPointPanel = new JPanel();
        gokeiPointPanel.setSize(new Dimension(yoko4, tate));
        gokeiPointPanel.setPreferredSize(new Dimension(yoko4, tate));
        gokeiPointPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        gokeiPoint = new JTextArea();
        gokeiPoint.setLineWrap(true);
        gokeiPoint.setFont(MHConst.FONT_PLAIN_MINI);

        JScrollPane gokeiPointPane = new JScrollPane();
        gokeiPointPane.setPreferredSize(new Dimension(yoko4, tate - 5));
        gokeiPointPane.setBorder(new LineBorder(Color.BLACK));
        gokeiPointPane.setViewportView(gokeiPoint);

        gokeiPointPanel.add(gokeiPointPane);

        this.add(gokeiPointPanel);

        // 合計_素材A
        gokeiSozaiAPanel = new JPanel();
        gokeiSozaiAPanel.setSize(new Dimension(yoko5, tate));
        gokeiSozaiAPanel.setPreferredSize(new Dimension(yoko5, tate));
        gokeiSozaiAPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

        gokeiSozaiA = new JTextArea();
        gokeiSozaiA.setLineWrap(true);
        gokeiSozaiA.setFont(MHConst.FONT_PLAIN_MINI);

        JScrollPane gokeiSozaiAPane = new JScrollPane();
        gokeiSozaiAPane.setPreferredSize(new Dimension(yoko5, tate - 5));
        gokeiSozaiAPane.setBorder(new LineBorder(Color.BLACK));
        gokeiSozaiAPane.setViewportView(gokeiSozaiA);

        gokeiSozaiAPanel.add(gokeiSozaiAPane);

        this.add(gokeiSozaiAPanel);
    }

    /**
     * 表示位置を決める
     */
    public void setLocation() {

        int xMar = 5;
        int yMar = 1;

        int x = xMar;
        int y = 0;
        // The grid is indexed [row][part]. Rows 0 and 1 must each hold at least as many combos as
        // there are part labels, or this loop goes out of bounds.
        JComboBox[][] siboriComboBox = combos.getCombos();
        for (int i = 0; i < buiJLabel.length; i++) {
            buiJLabel[i].setLocation(x, y);
            // Both combo rows go to the same point to the right of each label, so the two rows
            // overlap; each next line starts below the row-0 combo plus a 1-pixel margin.
            siboriComboBox[0][i].setLocation(buiJLabel[i].getWidth(), y);
            siboriComboBox[1][i].setLocation(buiJLabel[i].getWidth(), y);

            y += siboriComboBox[0][i].getHeight() + yMar;
        }

        // ボタン
        int buttonX = 0;
        // The buttons sit directly under the last part row: OK at x 0 and cancel right after it at
        // 90.
        ok.setLocation(buttonX, y);
        buttonX += ok.getWidth();
        cancel.setLocation(buttonX, y);

        // With 90-wide buttons, siboX = 90+90+5 = 185, so reset starts at 185 and the filter box
        // at 183.
        int siboX = buttonX + cancel.getWidth() + 5;
        allDispOut.setLocation(siboX, y);

        // 絞り込み表示Panel
        siboPanel.setLocation(siboX - 2, 0);

        // 合計装備
        int sozaiX = siboX + siboPanel.getWidth();
        int sozaiY = -5;
        int marX = 1;
        gokeiEquipPanel.setLocation(sozaiX, sozaiY);
        sozaiX += gokeiEquipPanel.getWidth() + marX;

        // 合計スキル
        gokeiPointPanel.setLocation(sozaiX, sozaiY);
        sozaiX += gokeiPointPanel.getWidth() + marX;

        // 合計素材A
        gokeiSozaiAPanel.setLocation(sozaiX, sozaiY);

    }

    // -----------------------------------------------------------------
    // 情報更新系
    // -----------------------------------------------------------------

    /**
     * 絞り込みなどの情報をもとにテーブルと合計表示を更新
     */
    public void update() {
        // Order matters: the combos first take their state from the working Sibori, then the
        // visible skill-tree combo is chosen. Only then is the filter built, because
        // getFilterParam reads whichever combo matches the current type.
        combos.update(sibori);
        updateDispSetting();
        MHGlobal.koteiTable.updateTable(getFilterParam());
        MHGlobal.koteiSiteiPanel.dispTotalSozai();
    }

    /**
     * タイプによって、剣士用・ガンナー用の系統コンボの表示非表示を切り替える
     */
    private void updateDispSetting() {
        // Type 1 shows the sword combo and every other type shows the gunner combo, matching the
        // choice getFilterParam makes.
        keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
        keiGunCombo.setVisible(MHGlobal.PARAM.type != 1);
    }

    /**
     * フィルタ用シボリインスタンスの取得
     */
    public SearchParam getFilterParam() {

        // フリーワード
        String text = MHUtil.toZenAlpha(freeText.getText().trim());
        String textFilter;
        if (MHUtil.isNoKigo(text)) {
            textFilter = ".*" + text + ".*";
        } else {
            textFilter = text;
        }
        // Matching against the empty string compiles the pattern. A malformed regex throws, and
        // the filter falls back to the literal pattern "@" instead of failing the whole update.
        try {
            "".matches(textFilter);
        } catch (Exception e) {
            textFilter = "@";
        }

        // 絞り込み選択
        String siboFilter = MHMaster.FILTER_REGION_LIST.get(siteiComboBox.getSelectedIndex());

        // 素材A
        String sozaiFilter = "";
        // The material filter stays empty when the field is blank. Otherwise the match-mode combo
        // picks contains, starts-with, ends-with or exact. For example "A|B" with mode 1 gives
        // "^(A|B).*"; the parentheses keep the alternation inside the anchors.
        String sText = MHUtil.toZenAlpha(sozaiText.getText().trim());
        if (sText.length() != 0) {
            switch (sozaiCombo.getSelectedIndex()) {
            case 0:
                sozaiFilter = ".*(" + sText + ").*";
                break;
            case 1:
                sozaiFilter = "^(" + sText + ").*";
                break;
            case 2:
                sozaiFilter = ".*(" + sText + ")$";
                break;
            default:
                sozaiFilter = sText;
                break;
            }
            // The same compile check as the free-word filter: an invalid material pattern is
            // replaced by "@".
            try {
                "".matches(sozaiFilter);
            } catch (Exception e) {
                sozaiFilter = "@";
            }
        }

        // スキル系統
        JComboBox keiCombo = (MHGlobal.PARAM.type == 1) ? keiKenCombo : keiGunCombo;

        String kei = (String) keiCombo.getSelectedItem();
        kei = kei.trim();

        // スロット
        int slot = -1;
        if (slotCombo.getSelectedIndex() > 0) {
            slot = (Integer) slotCombo.getSelectedItem();
        }

        // レア
        int rare = -1;
        // Like slot, index 0 (the empty string) gives -1. Any other index yields the rarity
        // Integer stored in the combo.
        if (rareCombo.getSelectedIndex() > 0) {
            rare = (Integer) rareCombo.getSelectedItem();
        }

        // ハンターランク
        Rank hunterRank = null;
        // null means no rank limit; a Rank is built from the combo only when something past the
        // blank is selected.
        if (hunterRankCombo.getSelectedIndex() > 0) {
            hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
        }

        // 村ランク
        Rank villegeRank = null;
        if (villegeRankCombo.getSelectedIndex() > 0) {
            villegeRank = Rank.convertShiboListToRank(villegeRankCombo);
        }

        // The filter values are packed into a SiboParam on the instance from the global
        // parameters. The working Sibori is attached by reference, so later edits to it are seen
        // through this SearchParam.
        SearchParam filterParam = MHGlobal.PARAM.getFilterInstance();
        filterParam.siboParam = new SiboParam(textFilter, siboFilter, sozaiFilter, kei, slot, rare, hunterRank,
                villegeRank);
        filterParam.sibori = this.sibori;

        return filterParam;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == ok) {
                // OK writes the working Sibori to the global parameters before switching to tab 0
                // and refreshing the exclude and fixed settings there.
                commit();
                Top.jtp.setSelectedIndex(0);
                SimViews.opeSouthPanel.setJyogaiKoteiSetting();
            } else if (e.getSource() == cancel) {
                // While the tab switches, the flag is false, so any commit() reached during the
                // switch leaves the global Sibori unchanged; the flag is set back to true
                // afterwards.
                commit = false;
                Top.jtp.setSelectedIndex(0);
                commit = true;
            } else if (e.getSource() == allDispOut) {
                // 選択状態を初期化
                clearAll();
                sibori.clear();
                combos.clear();
                update();

                gokeiEquip.setText("");
                gokeiPoint.setText("");
                gokeiSozaiA.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Sibori sibori;
    public SiboriCombos combos;

    /**
     * 素材フィルタテキスト
     */
    private JLabel sozaiLabel;
    private JLabel sozaiReiLabel;
    private JTextField sozaiText;
    private JComboBox sozaiCombo;
    private JLabel keiLabel;
    private JComboBox keiKenCombo;
    private JComboBox keiGunCombo;
    private JLabel slotLabel;
    private JComboBox slotCombo;
    private JLabel rareLabel;
    private JComboBox rareCombo;
    private JLabel hunterRankLabel;
    private JComboBox hunterRankCombo;
    private JLabel villegeRankLabel;
    private JComboBox villegeRankCombo;

    /**
     * 固定設定の確定ボタンを押した際のイベント
     */
    public void commit() {
        // Copies only when the commit flag is set, so a cancel leaves the global state as it was.
        if (commit) {
            MHGlobal.PARAM.sibori.set(this.sibori);
        }

    }

    private boolean commit = true;

    /**
     * クリアボタンを押した場合のイベント
     */
    private void clearAll() {
        // Raising the flag makes each ComboChangeListener return early, so the ten resets below
        // cause no refreshes at all. Text fields only refresh on key release, so setText triggers
        // nothing either, and callers must call update themselves.
        allupdating = true;
        freeText.setText("");
        siteiComboBox.setSelectedIndex(0);
        sozaiText.setText("");
        sozaiCombo.setSelectedIndex(0);
        keiKenCombo.setSelectedIndex(0);
        keiGunCombo.setSelectedIndex(0);
        slotCombo.setSelectedIndex(0);
        rareCombo.setSelectedIndex(0);
        hunterRankCombo.setSelectedIndex(0);
        villegeRankCombo.setSelectedIndex(0);
        allupdating = false;
    }

    boolean allupdating = false;

    // -----------------------------------------------------------------
    // リスナクラス
    // -----------------------------------------------------------------

    /**
     * コンボボックス共通リスナ
     */
    private class ComboChangeListener extends MHEventListener {
        @Override
        public void exActionPerformed(ActionEvent e) {
            try {
                // Skips the refresh while clearAll is resetting combos; otherwise every reset
                // would rebuild the table.
                if (allupdating)
                    return;
                update();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * フリーワードテキストエリアにおけるキーボードイベント
     */
    private class TextKeyListener implements KeyListener {
        /**
         * フリーワードテキストにキーを入力した際におこなう処理
         * 
         * @param e
         */
        public void keyPressed(KeyEvent e) {
        }

        /**
         * フリーワードテキストにてキーを入力した際におこなう処理
         * 
         * @param e
         */
        public void keyTyped(KeyEvent e) {
        }

        /**
         * フリーワードテキストにおいてキーを押した場合におこなう処理
         * 
         * @param e
         */
        public void keyReleased(KeyEvent e) {
            try {
                // Only these releases refresh the table, so typing plain letters does not refilter
                // until Enter or an edit key is released. V and X also cover the paste and cut
                // shortcuts.
                int keyCode = e.getKeyCode();
                // Enter・Delete・BackSpace・V・X キー
                if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE
                        || keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_X) {
                    update();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 右クリックでクリア用のポップアップメニューを表示する
     */
    private class MigiClick extends MHEventListener {
        private JPopupMenu jpm;
        private JMenuItem clear;
        private JMenuItem allClear;
        private JComponent[] target;

        public MigiClick() {
            // With no targets, the popup still shows the single-clear item, but choosing it
            // returns at once because the target array is empty.
            this(new JComponent[] {});
        }

        public MigiClick(JComponent... target) {
            this.target = target;
            clear = new JMenuItem("清除");
            clear.addActionListener(this);

            allClear = new JMenuItem("全部清除");
            allClear.addActionListener(this);
        }

        @Override
        public void exMouseReleased(MouseEvent e) {
            if (SwingUtilities.isRightMouseButton(e)) {
                // A new popup is built on each right-button release, showing the single-clear item
                // (when targets are set) and clear-all at the pointer position.
                jpm = new JPopupMenu();
                if (target != null) {
                    jpm.add(clear);
                }
                jpm.add(allClear);
                jpm.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        @Override
        public void exActionPerformed(ActionEvent e) {
            if (e.getSource().equals(clear)) {
                if (target.length == 0) {
                    return;
                }
                // Resetting a combo fires its ComboChangeListener and so refreshes the view.
                // Clearing a text field refreshes it here.
                for (JComponent comp : target) {
                    // A text field is emptied and refreshed at once, so a text-and-combo pair
                    // refreshes twice: once here and once from the combo's own listener.
                    if (comp instanceof JTextField) {
                        ((JTextField) comp).setText("");
                        update();
                    } else if (comp instanceof JComboBox) {
                        ((JComboBox) comp).setSelectedIndex(0);
                    }
                }

                return;
            }
            if (e.getSource().equals(allClear)) {
                // Unlike the reset button, clear-all resets only the filter widgets; the working
                // Sibori and part combos keep their fixed equipment.
                clearAll();
                update();
            }
        }
    }

    /**
     * 固定装備の合計（装備・耐性、スキル、素材）を表示する
     */
    public void dispTotalSozai() {

        // インスタンス化
        AEquip[] aes = new AEquip[5];

        // AEquipの作成（部位順：頭・胴・腕・腰・足）
        for (int bui = 0; bui < 5; bui++) {

            // 部位の装備名を取得
            String name = sibori.getFixEquips()[bui];
            // コンボボックスの部位順を合わせる
            int index = MHUtil.convertBuiToJyogaiPos(bui);

            // A part counts only when it has a fixed name and its parameter combo is at index 2.
            // Any other choice, or no name, puts a NullEquip in that slot.
            if (name == null || combos.getParamCombos()[index].getSelectedIndex() != 2) {
                aes[bui] = new NullEquip();
            } else {
                // Looks the named piece up in the master table for this part; each part has its
                // own name-to-equipment map.
                aes[bui] = MHMaster.ALLEQUIP.get(bui).get(name);
            }

        }

        // The total is computed with a NullCharm, so only the five armor pieces add to the
        // resistances, skills and materials; when the result is empty all three areas are blanked.
        MHResult mhr = new MHResult(MHGlobal.PARAM, new NullCharm(), aes);
        if (!mhr.isEmpty()) {
            // The list begins with the body piece ({0} is aes[1]), then head, arms, waist and
            // legs. Each resistance and the total are padded to three characters so the columns
            // line up.
            this.gokeiEquip.setText(GOKEI_SOBI_FORMAT
                    .format(new Object[] { aes[1].getNameSlo(), aes[0].getNameSlo(), aes[2].getNameSlo(),
                            aes[3].getNameSlo(), aes[4].getNameSlo(), minusPad(mhr.getFire()),
                            minusPad(mhr.getWater()), minusPad(mhr.getThunder()), minusPad(mhr.getIce()),
                            minusPad(mhr.getDragon()), minusPad(mhr.getTotalTaisei()) }));
        } else {
            this.gokeiEquip.setText("");
        }

        // スキル合計
        if (!mhr.isEmpty()) {
            this.gokeiPoint.setText(GOKEI_SKILL_FORMAT.format(new Object[] { mhr.getKeiString() }));
            // The caret moves back to the start so the scroll pane shows the top of a long skill
            // list.
            this.gokeiPoint.setCaretPosition(0);
        } else {
            this.gokeiPoint.setText("");
        }

        if (!mhr.isEmpty()) {
            // The material text is formatted first and then converted with toHankaku, which also
            // covers the heading.
            this.gokeiSozaiA.setText(
                    MHUtil.toHankaku(GOKEI_SOZAIA_FORMAT.format(new Object[] { mhr.getSozaiAString() })));
            this.gokeiSozaiA.setCaretPosition(0);
        } else
            this.gokeiSozaiA.setText("");
    }

    /**
     * 合計の装備フォーマット
     */
    public static final MessageFormat GOKEI_SOBI_FORMAT = new MessageFormat(//
            "■合计\n" //
                    + "{0}\n" //
                    + "{1}\n" //
                    + "{2}\n" //
                    + "{3}\n" //
                    + "{4}\n" //
                    + "\n" //
                    + "【耐性】\n" //
                    + "火{5} 水{6} 雷{7}\n" //
                    + "冰{8} 龙{9} 計{10}");

    /**
     * 合計スキルフォーマット
     */
    public static final MessageFormat GOKEI_SKILL_FORMAT = new MessageFormat("【技能】\n" + "{0}");

    /**
     * 合計素材Aフォーマット
     */
    public static final MessageFormat GOKEI_SOZAIA_FORMAT = new MessageFormat("【合计素材】\n" + "{0}");

    /**
     * 数値を3桁右寄せの文字列に変換する
     * 
     * @param target 数値
     * @return 変換後の文字列
     */
    public static String minusPad(int target) {
        // Two spaces are put in front and the last three characters kept, so 5 becomes "  5", -3
        // becomes " -3" and 12 becomes " 12".
        String result = "  " + target;
        return result.substring(result.length() - 3);
    }

}
