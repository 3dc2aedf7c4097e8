/*
 * A Swing panel with a null layout for choosing which charms the charm table shows and for editing
 * the stored charm list. The filter state is kept in a local Sibori. init copies it in from
 * MHGlobal.PARAM.sibori, and commit writes it back when OK is pressed. Every filter change goes
 * through update, which refreshes the part combos, shows either the sword or the gun skill combo,
 * rebuilds MHGlobal.charmTable from getFilterParam and then re-enables the edit buttons. The edit
 * buttons change MHMaster.ALLCHARM, store it, call update and reselect the row index that ALLCHARM
 * returns.
 */
package ui.charm;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import rendavex.SearchParam;

import parser.Charm;
import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.deco.SiboriCombos;
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHGlobal;
import util.MHUtil;

/**
 * 飾り石条件設定パネル
 */
public class CharmSiteiPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	//パネルのサイズ
	private static final Dimension panelDim = new Dimension(955, 208);
	//ボタンのサイズ
	private static final Dimension buttonDim = new Dimension(90, 25);
	/**
	 * Used for the three wide filter buttons. buttonDim is used for OK and Cancel.
	 */
	private static final Dimension button2Dim = new Dimension(130, 25);
	//部位ラベルの文字
	private static final String[] buiLabelText = {
		"头", "身", "腕", "腰", "足", "珠", "石"
	};
	//部位ラベルリスト
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];

	//部位コンボのラベル
	private static final Object[] slotComboLabel = {
		" ", 0, 1, 2, 3
	};
	//部位スロットのリスト
	private static final Object[] charmSlotList = {
		0, 1, 2, 3
	};
	//部位スキルポイントのリスト
	private static final Object[] charmPointList = {
		20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, "", -1, -2, -3, -4, -5, -6, -7, -8, -9, -10
	};

	//OKボタン
	private MHButton ok;
	//キャンセルボタン
	private MHButton cancel;
	//型以外表示ボタン
	private MHButton allDispOut;
	//型のみ表示ボタン
	private MHButton allDispCheck;
	//初期化ボタン
	private MHButton initButton;
	//防具慧能パネル
	private JPanel siboPanel;
	//フリーワードテキスト
	private JTextField freeText;
	//防具系統ラベル
	private JLabel keiLabel;
	//剣系統コンボ
	private JComboBox keiKenCombo;
	//銃系統コンボ
	private JComboBox keiGunCombo;
	//防具スロットラベル
	private JLabel slotLabel;
	//防具スロットコンボ
	private JComboBox slotCombo;
	//飾り石登録パネル
	private JPanel registPanel;
	//防具名ラベル
	private JLabel charmNameLabel;
	//防具名コンボ
	private JComboBox charmName;
	//防具スロットラベル
	private JLabel charmSlotLabel;
	//防具スロットコンボ
	private JComboBox charmSlot;
	//防具スキルラベル
	private JLabel charmSkillLabel;
	//防具スキルコンボリスト
	private JComboBox[] charmSkill = new JComboBox[3];
	//防具ポイントラベル
	private JLabel charmPointLabel;
	//防具ポイントコンボリスト
	private JComboBox[] charmPoint = new JComboBox[3];

	//登録ボタン
	public JButton regist = new JButton("登录");
	//下へボタン
	public JButton down = new JButton("↓");
	//上へボタン
	public JButton up = new JButton("↑");
	//削除ボタン
	public JButton del = new JButton("删除");
	//並び替えボタン
	public JButton sort = new JButton("排序");

	//コンボを管理するインスタンス
	public Sibori sibori;
	/**
	 * Part-combo grid bound to sibori. getCombos gives two combos per part, placed at the same
	 * spot by setLocation. getParamCombos()[6] and sibori.getOutSets()[6] are the exclusion combo
	 * and set for the seventh part row, which handles charms.
	 */
	public SiboriCombos combos;

	//コンボボタンを押したときにコミットするかどうか
	private boolean commit = true;
	//一挙に設定するかどうか
	boolean allupdating = false;

	/**
	 * コンストラクタです。
	 */
	public CharmSiteiPanel() {
		//プロパティをセットする
		super(null);
		// A null layout means every child needs an explicit size and location. createComponent
		// sets the sizes, and setLocation reads them, so it must run second.
		setPreferredSize(panelDim);
		//コンポーネントの生成
		createComponent();
		//位置を決める
		setLocation();
	}

	/**
	 * Loads the global filter into the local copy, then rebuilds everything. update dereferences
	 * MHGlobal.charmTable, so the table must exist before this is called.
	 */
	public void init() {
		sibori.set(MHGlobal.PARAM.sibori);
		update();
		freeText.requestFocus();
	}

	/**
	 * コンポーネントの生成をします。
	 */
	public void createComponent() {
		// The Sibori is created first because SiboriCombos is bound to it and update later passes
		// it back in.
		sibori = new Sibori();
		combos = new SiboriCombos(sibori);
		//コンボをこのパネルに追加します
		combos.addThis(this);
		for (int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i] = new JLabel(buiLabelText[i]);
			// The fixed 25-pixel label width is what setLocation uses as the x offset of each
			// row's combos.
			buiJLabel[i].setSize(new Dimension(25, 25));
			add(buiJLabel[i]);
		}
		ok = new MHButton("确定");
		ok.setSize(buttonDim);
		ok.addActionListener(this);
		add(ok);
		cancel = new MHButton("取消");
		cancel.setSize(buttonDim);
		cancel.addActionListener(this);
		add(cancel);
		allDispOut = new MHButton("排除所有显示");
		allDispOut.setSize(button2Dim);
		allDispOut.addActionListener(this);
		add(allDispOut);
		allDispCheck = new MHButton("显示全部对象");
		allDispCheck.setSize(button2Dim);
		allDispCheck.addActionListener(this);
		add(allDispCheck);
		//初期化ボタン
		initButton = new MHButton("初始化");
		initButton.setSize(button2Dim);
		initButton.addActionListener(this);
		add(initButton);
		//防具能力設定パネルの生成
		TitledBorder tb = new TitledBorder("筛选显示");
		siboPanel = new JPanel(null);
		siboPanel.setSize(new Dimension(430, 183));
		siboPanel.setBorder(tb);
		// With no target, this panel's popup clear item returns without clearing anything. Its
		// all-clear item resets every filter field.
		siboPanel.addMouseListener(new MigiClick());
		add(siboPanel);
		//フリーワードテキストの生成
		freeText = new JTextField();
		freeText.setBorder(new LineBorder(Color.BLACK));
		freeText.setSize(new Dimension(140, 25));
		freeText.addKeyListener(new TextKeyListener());
		// Right-clicking the text field or its label clears only the free-word text.
		freeText.addMouseListener(new MigiClick(new JComponent[]{freeText}));
		siboPanel.add(freeText);
		//フリーワードラベルを生成
		JLabel freeword = new JLabel("指定护符名");
		freeword.setSize(new Dimension(135, 20));
		freeword.addMouseListener(new MigiClick(new JComponent[]{freeText}));
		//コンボボックスに項目を埋め込む
		siboPanel.add(freeword);
		// The same skill-system names fill both filter combos and the three skill combos in the
		// edit section.
		String[] KEILIST = MHMaster.ALLKEI.getCharmKeiNameArray();
		keiKenCombo = new JComboBox(KEILIST);
		keiGunCombo = new JComboBox(KEILIST);
		// Index 0 is a blank entry meaning "no filter". getFilterParam trims it to an empty
		// string, and clearAll returns to it.
		keiKenCombo.insertItemAt(" ", 0);
		keiKenCombo.setSelectedIndex(0);
		keiKenCombo.setSize(new Dimension(100, 25));
		keiKenCombo.setMaximumRowCount(25);
		// Each selection change rebuilds the table through update, unless clearAll has set
		// allupdating.
		keiKenCombo.addActionListener(new ComboChangeListener());
		keiKenCombo.addMouseListener(new MigiClick(new JComponent[]{keiKenCombo, keiGunCombo}));
		siboPanel.add(keiKenCombo);
		keiGunCombo.insertItemAt(" ", 0);
		keiGunCombo.setSelectedIndex(0);
		keiGunCombo.setSize(new Dimension(100, 25));
		keiGunCombo.setMaximumRowCount(25);
		keiGunCombo.addActionListener(new ComboChangeListener());
		keiGunCombo.addMouseListener(new MigiClick(new JComponent[]{keiKenCombo, keiGunCombo}));
		siboPanel.add(keiGunCombo);
		keiLabel = new JLabel("技能系统");
		keiLabel.setSize(new Dimension(100, 20));
		keiLabel.addMouseListener(new MigiClick(new JComponent[]{keiKenCombo, keiGunCombo}));
		siboPanel.add(keiLabel);
		// The leading " " entry means any slot count. getFilterParam turns index 0 into -1 and any
		// other entry into its value, 0 to 3.
		slotCombo = new JComboBox(slotComboLabel);
		//スロットラベルを生成
		slotLabel = new JLabel("孔数");
		slotCombo.setSize(new Dimension(50, 25));
		slotCombo.addActionListener(new ComboChangeListener());
		slotCombo.addMouseListener(new MigiClick(new JComponent[]{slotCombo}));
		siboPanel.add(slotCombo);
		slotLabel.setSize(new Dimension(50, 20));
		slotLabel.addMouseListener(new MigiClick(new JComponent[]{slotCombo}));
		siboPanel.add(slotLabel);
		//防具パネル上のコンポーネントの位置を決定
		int x = 10;
		// Layout starts at y 20 so the fields sit below the titled border. The skill and slot
		// columns start 10 pixels to the right of the 140-pixel text field, at x 160 and x 270.
		int y = 20;
		freeword.setLocation(x, y);
		y += freeword.getHeight();
		freeText.setLocation(x, y);
		//キーコンボのスタート
		y += freeText.getHeight() + 4;
		int y1 = 20;
		x = 10 + freeText.getWidth() + 10;
		keiLabel.setLocation(x, y1);
		int y2 = y1 + keiLabel.getHeight();
		keiKenCombo.setLocation(x, y2);
		// Both skill combos share one spot. updateDispSetting makes exactly one of them visible.
		keiGunCombo.setLocation(x, y2);
		x += keiKenCombo.getWidth() + 10;
		slotLabel.setLocation(x, y1);
		slotCombo.setLocation(x, y2);
		x += slotCombo.getWidth();

		//飾り石編集パネルの生成
		TitledBorder tb2 = new TitledBorder("编辑护符");
		registPanel = new JPanel(null);
		registPanel.setSize(new Dimension(327, 183));
		registPanel.setBorder(tb2);
		add(registPanel);
		//名前ラベルの生成
		charmNameLabel = new JLabel("护符");
		charmNameLabel.setSize(new Dimension(135, 20));
		registPanel.add(charmNameLabel);
		//部位ラベルの生成
		charmSlotLabel = new JLabel("孔数");
		charmSlotLabel.setSize(new Dimension(135, 20));
		registPanel.add(charmSlotLabel);
		//部位ラベルの生成
		charmSkillLabel = new JLabel("技能系统");
		charmSkillLabel.setSize(new Dimension(135, 20));
		registPanel.add(charmSkillLabel);
		//部位ラベルの生成
		charmPointLabel = new JLabel("值");
		charmPointLabel.setSize(new Dimension(135, 20));
		registPanel.add(charmPointLabel);
		//防具コンボの生成
		List charmList = MHMaster.CHARM_LIST;
		Object[] charmListLabel = new Object[charmList.size()];
		for (int i = 0; i < charmListLabel.length; i++) {
			charmListLabel[i] = ((Charm) charmList.get(i)).name;
		}
		charmName = new JComboBox(charmListLabel);
		charmName.setSelectedIndex(0);
		charmName.setSize(new Dimension(100, 25));
		charmName.setMaximumRowCount(25);
		registPanel.add(charmName);
		//部位コンボの生成
		charmSlot = new JComboBox(charmSlotList);
		charmSlot.setSize(new Dimension(50, 25));
		registPanel.add(charmSlot);
		//スキルコンボの生成
		for (int i = 0; i < charmSkill.length; i++) {
			charmSkill[i] = new JComboBox(KEILIST);
			// Blank first entry. getInputCharm skips any selection that MHMaster.KEI_NAME.indexOf
			// does not find.
			charmSkill[i].insertItemAt("", 0);
			charmSkill[i].setSelectedIndex(0);
			charmSkill[i].setSize(new Dimension(100, 25));
			charmSkill[i].setMaximumRowCount(25);
			registPanel.add(charmSkill[i]);
		}
		//ポイントコンボの生成
		for (int i = 0; i < charmPoint.length; i++) {
			charmPoint[i] = new JComboBox(charmPointList);
			// Index 13 of charmPointList is 7, since the list runs 20, 19, … down from index 0.
			// The empty string at index 20 sits between 1 and -1, and getInputCharm drops a skill
			// whose point is that non-Integer entry.
			charmPoint[i].setSelectedIndex(13);
			charmPoint[i].setSize(new Dimension(50, 25));
			charmPoint[i].setMaximumRowCount(30);
			registPanel.add(charmPoint[i]);
		}
		//登録ボタンの生成
		regist.setMargin(new Insets(0, 0, 0, 0));
		regist.setSize(50, 25);
		regist.addActionListener(this);
		registPanel.add(regist);
		//↓ボタンの生成
		down.setMargin(new Insets(0, 0, 0, 0));
		down.setSize(25, 25);
		down.addActionListener(this);
		registPanel.add(down);
		//↑ボタンの生成
		up.setMargin(new Insets(0, 0, 0, 0));
		up.setSize(25, 25);
		up.addActionListener(this);
		registPanel.add(up);
		//削除ボタンの生成
		del.setMargin(new Insets(0, 0, 0, 0));
		del.setSize(50, 25);
		del.addActionListener(this);
		registPanel.add(del);
		//並び替えボタンの生成
		sort.setMargin(new Insets(0, 0, 0, 0));
		sort.setSize(50, 25);
		sort.addActionListener(this);
		registPanel.add(sort);
		//飾り石登録パネル以下のコンポーネントを配置
		//防具名
		int cx = 10;
		// With 100-pixel name and skill combos and a 50-pixel slot combo, the columns fall at x
		// 10, 113, 166 and 269. The skill rows sit at y 40, 69 and 98, which is each 25-pixel
		// combo plus 4 pixels apart.
		int cy = 20;
		charmNameLabel.setLocation(cx, cy);
		int cy2 = cy + charmNameLabel.getHeight();
		charmName.setLocation(cx, cy2);
		int cx3 = cx + charmName.getWidth() + 3;
		charmSlotLabel.setLocation(cx3, cy);
		charmSlot.setLocation(cx3, cy2);
		//スキルラベル
		int cx2 = cx3 + charmSlot.getWidth() + 3;
		int cx4 = cx2 + charmSkill[0].getWidth() + 3;
		int cy3 = cy2 + charmSkill[0].getHeight() + 4;
		int cy4 = cy3 + charmSkill[1].getHeight() + 4;
		charmSkillLabel.setLocation(cx2, cy);
		charmPointLabel.setLocation(cx4, cy);
		//スキル第1
		charmSkill[0].setLocation(cx2, cy2);
		charmPoint[0].setLocation(cx4, cy2);
		//スキル第2
		charmSkill[1].setLocation(cx2, cy3);
		charmPoint[1].setLocation(cx4, cy3);
		//スキル第3
		charmSkill[2].setLocation(cx2, cy4);
		charmPoint[2].setLocation(cx4, cy4);
		//ボタンをセットする
		int yb = 148;
		up.setLocation(cx, yb);
		int xb1 = cx + up.getWidth() + 3;
		down.setLocation(xb1, yb);
		int xb2 = xb1 + down.getWidth() + 9;
		del.setLocation(xb2, yb);
		int xb3 = xb2 + del.getWidth() + 9;
		sort.setLocation(xb3, yb);
		int xb = registPanel.getWidth() - sort.getWidth() - 10;
		regist.setLocation(xb, yb);
	}

	/**
	 * 各コンポーネントの位置を見て決めます
	 */
	public void setLocation() {
		//左マージン
		int xMar = 5;
		// The seven part rows are stacked from y 0, each one combo height plus 1 pixel below the
		// last. The button row goes directly beneath them.
		int yMar = 1;
		int x = xMar;
		int y = 0;
		//部位ラベルとコンボをセットする
		JComboBox[][] siboriComboBox = combos.getCombos();
		for (int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i].setLocation(x, y);
			siboriComboBox[0][i].setLocation(buiJLabel[i].getWidth(), y);
			siboriComboBox[1][i].setLocation(buiJLabel[i].getWidth(), y);
			y += siboriComboBox[0][i].getHeight() + yMar;
		}
		int buttonX = 0;
		ok.setLocation(buttonX, y);
		buttonX += ok.getWidth();
		cancel.setLocation(buttonX, y);
		// OK is at x 0 and Cancel at 90, so siboX is 90 + 90 + 5 = 185. The wide buttons land at
		// 185, 315 and 445. The filter panel starts at 183 and the edit panel at 613, so it ends
		// at 940, inside the 955-pixel width.
		int siboX = buttonX + cancel.getWidth() + 5;
		allDispOut.setLocation(siboX, y);
		allDispCheck.setLocation(siboX + allDispOut.getWidth(), y);
		initButton.setLocation(siboX + allDispOut.getWidth() + allDispCheck.getWidth(), y);
		siboPanel.setLocation(siboX - 2, 0);
		registPanel.setLocation(siboX - 2 + siboPanel.getWidth(), 0);
	}

	/**
	 * コンボボックスの更新をします
	 */
	public void update() {
		// dispButton runs last because it reads the table's selection and row count as they stand
		// after updateTable has rebuilt it.
		combos.update(sibori);
		updateDispSetting();
		MHGlobal.charmTable.updateTable(getFilterParam());
		this.dispButton();
	}

	private void updateDispSetting() {
		// PARAM.type 1 selects the sword combo, and any other type selects the gun combo.
		// getFilterParam reads the same choice.
		keiKenCombo.setVisible(MHGlobal.PARAM.type == 1);
		keiGunCombo.setVisible(MHGlobal.PARAM.type != 1);
	}

	/**
	 * 護符表示条件を返す
	 */
	public SearchParam getFilterParam() {
		//フリーワードを取得する
		String text = MHUtil.toZenAlpha(freeText.getText().trim());
		String textFilter;
		if (MHUtil.isNoKigo(text)) {
			textFilter = ".*" + text + ".*";
		}
		else {
			textFilter = text;
		}
		// Matching against the empty string compiles the pattern. If that throws, as an invalid
		// expression does with PatternSyntaxException, the filter falls back to the fixed pattern
		// "@" instead of failing in the table.
		try {
			"".matches(textFilter);
		} catch (Exception e) {
			textFilter = "@";
		}
		//素材・防具フィルタは未使用である
		String siboFilter = "";
		String sozaiFilter = "";
		//系統を取得する
		JComboBox keiCombo = MHGlobal.PARAM.type == 1 ? keiKenCombo : keiGunCombo;
		// The blank first entry trims to an empty string.
		String kei = ((String)keiCombo.getSelectedItem()).trim();
		//スロットを取得する
		int slot = -1;
		if(slotCombo.getSelectedIndex() > 0) {
			slot = (Integer) slotCombo.getSelectedItem();
		}
		//SearchParamインスタンスを取得する
		SearchParam filterParam = MHGlobal.PARAM.getFilterInstance();
		filterParam.siboParam = new SiboParam(textFilter, siboFilter, sozaiFilter, kei, slot, -1, null, null);
		filterParam.sibori = sibori;
		return filterParam;
	}

	/**
	 * アクション発生時の処理をします
	 */
	public void actionPerformed(ActionEvent e) {
		// Any exception from a button is printed and swallowed, so the remaining steps of that
		// branch are skipped.
		try {
			//OKボタンを押したらコミットをする
			if (e.getSource() == ok) {
				//コミットをする
				commit();
				// After committing, the view switches to the first tab of Top.jtp and the
				// exclusion and fixed settings of SimViews.opeSouthPanel are refreshed.
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
				return;
			}
			//キャンセルボタンを押したらコミットせずに戻る
			else if (e.getSource() == cancel) {
				// commit is false only while the tab changes, so any commit() reached during that
				// switch writes nothing. The flag is restored right after.
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;
				return;
			}
			//排除ボタンを押したら全部削除
			else if (e.getSource() == allDispOut) {
				// Everything the table currently shows goes into the charm exclusion set, and that
				// row's combo moves to index 1. An empty table leaves both unchanged.
				Set paramOutSet = sibori.getOutSets()[6];
				CharmModel model = (CharmModel)MHGlobal.charmTable.getModel();
				JComboBox jyogaiComboBox = combos.getParamCombos()[6];
				Set items = model.getItemSet();
				if(!items.isEmpty()) {
					paramOutSet.addAll(model.getItemSet());
					jyogaiComboBox.setSelectedIndex(1);
				}
				update();
				return;
			}
			//全点対象ボタンを押したら除外リストからこのテーブルの候補を除去する
			else if (e.getSource() == allDispCheck) {
				Set paramOutSet = sibori.getOutSets()[6];
				CharmModel model = (CharmModel)MHGlobal.charmTable.getModel();
				JComboBox jyogaiComboBox = combos.getParamCombos()[6];
				Set items = model.getItemSet();
				// Only the rows now shown are removed. Exclusions hidden by the current filter
				// stay, and the combo resets to index 0 only when the set becomes empty.
				paramOutSet.removeAll(items);
				if(paramOutSet.isEmpty()) {
					jyogaiComboBox.setSelectedIndex(0);
				}
				update();
				return;
			}
			//初期化ボタンを押したときにはすべて初期化する
			else if (e.getSource() == initButton) {
				// clearAll resets this panel's own fields under allupdating, sibori and combos are
				// then cleared, and a single update follows.
				this.clearAll();
				sibori.clear();
				combos.clear();
				update();
				return;
			}
			//↑ボタンを押したら選択アイテムを上にあげる
			else if (e.getSource() == up) {
				// Does nothing without a selected charm. The index returned by ALLCHARM is
				// reselected in column 1 after update rebuilds the table, and a negative index
				// leaves the selection alone.
				Charm cm = MHGlobal.charmTable.getSelectedCharm();
				if (cm == null) {
					return;
				}
				int idx = MHMaster.ALLCHARM.up(cm);
				// The list is stored after every change, before the table is rebuilt.
				MHMaster.ALLCHARM.store();
				this.update();
				if (idx >= 0 ){
					MHGlobal.charmTable.changeSelection(idx, 1, false, false);
				}
				return;
			}
			//↓ボタンを押したら選択アイテムを下にさげる
			else if (e.getSource() == down) {
				Charm cm = MHGlobal.charmTable.getSelectedCharm();
				if (cm == null) {
					return;
				}
				int idx = MHMaster.ALLCHARM.down(cm);
				MHMaster.ALLCHARM.store();
				this.update();
				if (idx >= 0 ){
					MHGlobal.charmTable.changeSelection(idx, 1, false, false);
				}
				return;
			}
			//削除ボタンを押したら選択アイテムを消す
			else if (e.getSource() == del) {
				Charm cm = MHGlobal.charmTable.getSelectedCharm();
				if (cm == null) {
					return;
				}
				int idx = MHMaster.ALLCHARM.remove(cm);
				MHMaster.ALLCHARM.store();
				this.update();
				if (idx >= 0 ){
					MHGlobal.charmTable.changeSelection(idx, 1, false, false);
				}
				return;
			}
			//登録ボタンを押したら登録
			else if (e.getSource() == regist) {
				//登録する
				Charm cm = this.getInputCharm();
				// A null result, meaning slot 0 and no skill, adds nothing.
				if (cm != null) {
					int idx = MHMaster.ALLCHARM.add(cm);
					MHMaster.ALLCHARM.store();
					this.update();
					if (idx >= 0 ){
						MHGlobal.charmTable.changeSelection(idx, 1, false, false);
					}
				}
				return;
			}
			//並び替えボタンを押したら並び替える
			else if (e.getSource() == sort) {
				MHMaster.ALLCHARM.sort();
				MHMaster.ALLCHARM.store();
				this.update();
				// After sorting, the first row is selected when the list is not empty.
				if (MHMaster.ALLCHARM.size() > 0) {
					MHGlobal.charmTable.changeSelection(0, 1, false, false);
				}
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/** ボタンを有効化・無効化する */
	public void dispButton() {
		CharmTable ct = MHGlobal.charmTable;
		int selectedRow = ct.getSelectedRow();
		int rowCount = ct.getRowCount();
		// up and down are enabled only when a row is selected and the table shows all but at most
		// one charm. For example, with 10 charms, 9 or 10 rows pass the check, but a filter
		// leaving 8 rows disables both buttons.
		if (selectedRow >= 0 && MHMaster.ALLCHARM.size() - 1 <= rowCount) {
			up.setEnabled(selectedRow > 0);
			down.setEnabled(selectedRow >= 0 && selectedRow < rowCount -1);
		}
		else {
			up.setEnabled(false);
			down.setEnabled(false);
		}
		del.setEnabled(selectedRow >= 0);
		// sort follows the same rule. It is disabled when the filter hides more than one charm,
		// and otherwise enabled only when the table has rows.
		if (MHMaster.ALLCHARM.size() - 1 > rowCount) {
			sort.setEnabled(false);
		}
		else {
			sort.setEnabled(ct.getRowCount() > 0);
		}
	}

	/**
	 * 入力された情報から飾り石を取得する
	 * @return 入力された飾り石、スロットもスキルもなければnull
	 */
	private Charm getInputCharm() {
		//入力値から護符を生成する
		String name = (String) charmName.getSelectedItem();
		// charmSlotList holds only Integers, so this unboxing is safe from a class cast.
		int slot = (Integer) charmSlot.getSelectedItem();
		List keiList = new ArrayList();
		for (int i = 0; i < 3; i++) {
			String s = (String) charmSkill[i].getSelectedItem();
			// Each chosen skill becomes a pair of its KEI_NAME index and point. For example, index
			// 5 with point 7 gives {5, 7}. A skill whose point is the empty entry is dropped.
			int kIdx = MHMaster.KEI_NAME.indexOf(s);
			if (kIdx >= 0) {
				Object ps = charmPoint[i].getSelectedItem();
				int p = 0;
				if (ps instanceof Integer) {
					p = (Integer)ps;
					keiList.add(new int[]{kIdx, p});
				}
			}
		}
		// Null is returned only when there is neither a slot nor any skill pair. A charm with
		// slots but no skills is still built.
		if (slot == 0 && keiList.isEmpty()) {
			return null;
		}
		else {
			Charm result = new Charm(slot);
			result.name = name;
			result.setKeis((int[][])keiList.toArray(new int[0][0]));
			// init runs last, after the name and skills are set.
			result.init();
			return result;
		}
	}

	/**
	 * 絞り込み条件をグローバル設定に反映する
	 */
	public void commit() {
		//コミットしない場合は、何もしない
		if (commit) {
			//条件設定パラメータに反映する
			MHGlobal.PARAM.sibori.set(sibori);
		}
	}

	/** 全消去 */
	private void clearAll() {
		// The flag makes the combos' ComboChangeListener return early, so the resets below do not
		// each rebuild the table. Callers run update once afterwards.
		allupdating = true;
		//値をクリアしていく
		freeText.setText("");
		keiKenCombo.setSelectedIndex(0);
		keiGunCombo.setSelectedIndex(0);
		//スロットをクリアする
		slotCombo.setSelectedIndex(0);
		allupdating = false;
	}

	/**
	 * コンボボックスの変更時に色々操作をするリスナー
	 */
	private class ComboChangeListener extends MHEventListener {

		/**
		 * コンボボックスが変更された時に呼ばれるメソッドです
		 * @param e ActionEvent
		 */
		public void exActionPerformed(ActionEvent e) {
			//全部一挙に設定している時はなにもしない
			if (allupdating) {
				return;
			}
			//コンボボックスを更新する
			update();
		}
	}

	/**
	 * Right-click helper. Its clear item resets only the components in target, and its all-clear
	 * item resets every filter field.
	 */
	private class MigiClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem clear;
		private JMenuItem allClear;
		private JComponent[] target;

		public MigiClick() {
			// An empty array keeps target non-null, so the clear loop never sees null.
			this(new JComponent[0]);
		}

		public MigiClick(JComponent[] target) {
			this.target = target;
			// The menu items are built once per listener and reused. A new popup is built on each
			// right-button release.
			clear = new JMenuItem("清除");
			clear.addActionListener(this);
			allClear = new JMenuItem("全部清除");
			allClear.addActionListener(this);
		}

		public void exMouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				jpm = new JPopupMenu();
				if (target != null) {
					jpm.add(clear);
				}
				jpm.add(allClear);
				jpm.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void exActionPerformed(ActionEvent e) {
			if (e.getSource().equals(clear)) {
				if (target.length == 0) {
					return;
				}
				for (JComponent comp: target) {
					if (comp instanceof JTextField) {
						((JTextField)comp).setText("");
						// setText does not fire the combos' listener, so the text field calls
						// update itself. The combos rely on the ComboChangeListener attached in
						// createComponent.
						update();
					}
					else if (comp instanceof JComboBox) {
						((JComboBox)comp).setSelectedIndex(0);
					}
				}
				return;
			}
			if (e.getSource().equals(allClear)) {
				// clearAll suppresses the per-combo refreshes, so the table is rebuilt once here.
				clearAll();
				update();
			}
		}
	}

	/**
	 * テキストフィールドのキーリスナー
	 */
	private class TextKeyListener implements KeyListener {
		/**
		 * キーを押したときの処理を行う
		 */
		@Override
		public void keyPressed(KeyEvent keyevent) {
		}

		/**
		 * キーを打ったときの処理を行う
		 */
		@Override
		public void keyTyped(KeyEvent keyevent) {
		}

		/**
		 * 入力内容が変わりうるキーが離されたら表示を更新する
		 * @param e キーイベント
		 */
		@Override
		public void keyReleased(KeyEvent e){
			try {
				// The table refreshes only on Enter, Delete, Backspace, V or X, which covers
				// deleting, pasting and cutting. Other typed letters do not filter until Enter is
				// pressed.
				int keyCode = e.getKeyCode();
				//キーが打ったときだけアクション
				if (keyCode == KeyEvent.VK_ENTER
					|| keyCode == KeyEvent.VK_DELETE
					|| keyCode == KeyEvent.VK_BACK_SPACE
					|| keyCode == KeyEvent.VK_V
					|| keyCode == KeyEvent.VK_X) {
					update();
				}
			} catch (Exception ex) {
				// Exceptions from update are printed and swallowed so typing keeps working.
				ex.printStackTrace();
				return;
			}
		}
	}

}
