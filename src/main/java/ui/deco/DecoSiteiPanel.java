/*
 * Builds the decoration filter tab: a null-layout panel holding the per-part combos from
 * SiboriCombos, OK, cancel and bulk-exclusion buttons, and a titled sub-panel of text and combo
 * filters. Edits go into a working Sibori that init() loads from MHGlobal.PARAM.sibori and
 * commit() copies back, so the global setting changes only when confirmed. Most edits run
 * update(), which refreshes the combos from the working Sibori, shows the sword or gun
 * skill-system combo by PARAM.type, and rebuilds MHGlobal.decoTable with the SearchParam from
 * getFilterParam(). The constructor creates components before positioning them, since
 * setLocation() reads their sizes.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Set;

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

import parser.MHMaster;
import parser.Sibori;

import ui.MHButton;
import ui.Top;
import ui.sibo.SiboParam;
import ui.sim.SimViews;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;
import util.Rank;

/**
 * Also acts as the ActionListener for its five buttons, dispatching on the event source in
 * actionPerformed.
 */
public class DecoSiteiPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed because the panel uses a null layout; the buttons and siboPanel are placed by absolute
	 * coordinates inside this size.
	 */
	private static final Dimension panelDim = new Dimension(955,208);
	private static final Dimension buttonDim = new Dimension(90,25);
	private static final Dimension button2Dim = new Dimension(130,25);

	/**
	 * One row label per part; the label index is also the column index into combos.getCombos()
	 * when rows are placed, so this length sets how many rows are laid out.
	 */
	private static final String[] buiLabelText = {"头", "身", "腕", "腰", "足", "珠", "石"};
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];

	/**
	 * Order matters: getFilterParam maps index 0 to contains, 1 to starts-with, 2 to ends-with,
	 * and any other index to the text used as-is.
	 */
	private static final String[] sozaiComboLabel = {"包括", "起始", "结束", "一致"};
	/**
	 * Index 0 is a blank entry meaning no slot filter; getFilterParam casts every other entry
	 * straight to Integer.
	 */
	private static final Object[] slotComboLabel = {" ", 1, 2, 3};
	/**
	 * Index 0 is blank and yields a null Rank; other entries are converted by
	 * Rank.convertShiboListToRank.
	 */
	private static final Object[] hunterRankComboLabel = {" ", "HR1", "HR2", "HR3","HR4","HR5","HR6"};
	public static final Object[] villegeRankComboLabel = {" ", "☆1", "☆2", "☆3", "☆4", "☆5","☆6"};

	private MHButton ok;
	private MHButton cancel;
	private MHButton allDispOut;
	private MHButton allDispCheck;
	private MHButton initButton;

	private JPanel siboPanel;

	private JTextField freeText;
	private JComboBox siteiComboBox;

	/**
	 * Working copy edited by this panel; it reaches MHGlobal.PARAM.sibori only through commit().
	 */
	public Sibori sibori;
	public SiboriCombos combos;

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
	 * createComponent must come before setLocation, which reads the combos and sizes it creates.
	 */
	public DecoSiteiPanel(){
		super(null);
		setPreferredSize(panelDim);

		createComponent();
		setLocation();
	}

	/**
	 * Reloads the working copy from the global setting, discarding uncommitted edits, then
	 * refreshes and puts the caret in the name field.
	 */
	public void init(){
		sibori.set(MHGlobal.PARAM.sibori);
		update();

		freeText.requestFocus();
	}

	public void createComponent(){

		sibori = new Sibori();
		// SiboriCombos is bound to the working Sibori and adds its combos to this panel, where
		// setLocation later positions them.
		combos = new SiboriCombos(sibori);
		combos.addThis(this);

		//		武具ラベル
		for(int i=0; i<buiJLabel.length; i++){
			buiJLabel[i] = new JLabel(buiLabelText[i]);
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

		initButton = new MHButton("初始化");
		initButton.setSize(button2Dim);
		initButton.addActionListener(this);
		add(initButton);

		TitledBorder tb = new TitledBorder("筛选显示");
		siboPanel = new JPanel(null);
		siboPanel.setSize(new Dimension(430,183));
		siboPanel.setBorder(tb);
		// With no target, this listener's 清除 item does nothing; only 全部清除 acts.
		siboPanel.addMouseListener(new MigiClick());
		add(siboPanel);

		freeText = new JTextField();
		freeText.setBorder(new LineBorder(Color.BLACK));
		freeText.setSize(new Dimension(140,25));
		freeText.addKeyListener(new TextKeyListener());
		freeText.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeText);

		JLabel freeword = new JLabel("指定装饰品名");
		freeword.setSize(new Dimension(135,20));
		freeword.addMouseListener(new MigiClick(freeText));
		siboPanel.add(freeword);

		// Item order must match MHMaster.FILTER_REGION_LIST, since getFilterParam looks up the
		// region by the selected index.
		siteiComboBox = new JComboBox(MHMaster.FILTER_NAME_LIST.toArray());
		siteiComboBox.setSize(new Dimension(140,25));
		siteiComboBox.setMaximumRowCount(25);
		siteiComboBox.addActionListener(new ComboChangeListener());
		siteiComboBox.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(siteiComboBox);

		JLabel sitei = new JLabel("显示选择条件");
		sitei.setSize(new Dimension(140,20));
		sitei.addMouseListener(new MigiClick(siteiComboBox));
		siboPanel.add(sitei);

		// 素材名
		sozaiLabel = new JLabel("指定素材名");
		sozaiText = new JTextField();
		sozaiCombo = new JComboBox(sozaiComboLabel);
		sozaiReiLabel = new JLabel("例）黑龙|祖龙");
		sozaiText.setBorder(new LineBorder(Color.BLACK));
		sozaiText.setSize(new Dimension(140,25));
		sozaiText.addKeyListener(new TextKeyListener());
		sozaiText.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiText);
		sozaiCombo.setSize(new Dimension(80,25));
		sozaiCombo.addActionListener(new ComboChangeListener());
		sozaiCombo.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiCombo);
		sozaiLabel.setSize(new Dimension(65,20));
		sozaiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiLabel);
		sozaiReiLabel.setSize(new Dimension(110,20));
		sozaiReiLabel.setFont(MHConst.FONT_PLAIN);
		sozaiReiLabel.addMouseListener(new MigiClick(sozaiText, sozaiCombo));
		siboPanel.add(sozaiReiLabel);

		// スキル系統（剣士用・ガンナー用）
		keiLabel = new JLabel("技能系统");
		keiKenCombo = new JComboBox(MHMaster.KEI_KEN_NAME.toArray(new String[0]));
		keiGunCombo = new JComboBox(MHMaster.KEI_GUN_NAME.toArray(new String[0]));
		// The blank first entry trims to an empty string in getFilterParam.
		keiKenCombo.insertItemAt(" ", 0);
		keiKenCombo.setSelectedIndex(0);
		keiKenCombo.setSize(new Dimension(100,25));
		keiKenCombo.setMaximumRowCount(25);
		keiKenCombo.addActionListener(new ComboChangeListener());
		keiKenCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiKenCombo);
		keiGunCombo.insertItemAt(" ", 0);
		// The gun list gets MHConst.BAIKA_NAME as an extra choice right after the blank one.
		keiGunCombo.insertItemAt(MHConst.BAIKA_NAME, 1);
		keiGunCombo.setSelectedIndex(0);
		keiGunCombo.setSize(new Dimension(100,25));
		keiGunCombo.setMaximumRowCount(25);
		keiGunCombo.addActionListener(new ComboChangeListener());
		keiGunCombo.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiGunCombo);
		keiLabel.setSize(new Dimension(100,20));
		keiLabel.addMouseListener(new MigiClick(keiKenCombo, keiGunCombo));
		siboPanel.add(keiLabel);

		// スロット数
		slotCombo = new JComboBox(slotComboLabel);
		slotLabel = new JLabel("孔数");
		slotCombo.setSize(new Dimension(50,25));
		slotCombo.addActionListener(new ComboChangeListener());
		slotCombo.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotCombo);
		slotLabel.setSize(new Dimension(50,20));
		slotLabel.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotLabel);

		// レア度
		rareLabel = new JLabel("稀有");
		// One extra cell for the blank first entry; rarities follow in the set's iteration order.
		Object[] rareComboLabel = new Object[MHMaster.DECO_RARE_SET.size() + 1];
		int idx = 0;
		// Unlike the other combos this blank entry is an empty string, but only its index is
		// checked, so it still means no rarity filter.
		rareComboLabel[idx++] = "";
		for(Integer r : MHMaster.DECO_RARE_SET){
			rareComboLabel[idx++] = r;
		}
		rareCombo = new JComboBox(rareComboLabel);
		rareCombo.setSize(new Dimension(50,25));
		rareCombo.setMaximumRowCount(25);
		rareCombo.addActionListener(new ComboChangeListener());
		rareCombo.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareCombo);
		rareLabel.setSize(new Dimension(50,20));
		rareLabel.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareLabel);

		// ハンターランク
		hunterRankLabel = new JLabel("ＨＲ");
		hunterRankCombo = new JComboBox(hunterRankComboLabel);
		hunterRankCombo.setSize(new Dimension(50,25));
		hunterRankCombo.addActionListener(new ComboChangeListener());
		hunterRankCombo.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankCombo);
		hunterRankLabel.setSize(new Dimension(50,20));
		hunterRankLabel.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankLabel);

		// 村クエスト☆
		villegeRankLabel = new JLabel("村☆");
		villegeRankCombo = new JComboBox(villegeRankComboLabel);
		villegeRankCombo.setSize(new Dimension(50,25));
		villegeRankCombo.addActionListener(new ComboChangeListener());
		villegeRankCombo.addMouseListener(new MigiClick(villegeRankCombo));
		siboPanel.add(villegeRankCombo);
		villegeRankLabel.setSize(new Dimension(50,20));
		villegeRankLabel.addMouseListener(new MigiClick(villegeRankCombo));
		siboPanel.add(villegeRankLabel);

		// Column 1 stacks from y = 20: label at 20, name field at 40, condition label at 40 + 25 +
		// 4 = 69, condition combo at 89.
		int pY = 20;

		final int XMAR = 10;
		final int YMAR = 4;

//		1列目（装飾品名、条件指定）
		int x = XMAR;
		int y = pY;
		freeword.setLocation(x, y);
		y += freeword.getHeight();
		freeText.setLocation(x,y);
		y += (freeText.getHeight() + YMAR);
		sitei.setLocation(x, y);
		y += sitei.getHeight();
		siteiComboBox.setLocation(x,y);

		// x = 10 + 140 + 10 = 160, so column 2 starts just right of the 140-wide condition combo.
		x = XMAR + siteiComboBox.getWidth() + XMAR;
		y = pY;
//		2列目（素材名、系統、スロット、レア度、HR、村☆）
		{
			sozaiLabel.setLocation(x, y);
			sozaiReiLabel.setLocation(x + sozaiLabel.getWidth() + 15, y);
			y += sozaiLabel.getHeight();
			sozaiText.setLocation(x, y);
			sozaiCombo.setLocation(x + sozaiText.getWidth() + 3, y);
			// With y = 40, y1 = 40 + 25 + 4 = 69 and y2 = 69 + 20 = 89 give the label row and
			// combo row.
			int y1 = y + sozaiCombo.getHeight() + 4;
			keiLabel.setLocation(x, y1);
			int y2 = y1 + keiLabel.getHeight();
			keiKenCombo.setLocation(x, y2);
			// Both skill-system combos share one spot; updateDispSetting shows only one of them.
			keiGunCombo.setLocation(x, y2);
			x += keiKenCombo.getWidth() + 10;
			slotLabel.setLocation(x, y1);
			slotCombo.setLocation(x, y2);
			x += slotCombo.getWidth() + 10;
			rareLabel.setLocation(x, y1);
			rareCombo.setLocation(x, y2);

			// The HR and 村☆ row restarts at x = 10, below column 1: y1 = 89 + 25 + 4 = 118 and y2
			// = 138.
			x = XMAR;
			y1 = y2 + rareCombo.getHeight() + 4;
			y2 = y1 + hunterRankLabel.getHeight();
			hunterRankLabel.setLocation(x, y1);
			hunterRankCombo.setLocation(x, y2);
			x += hunterRankCombo.getWidth() + 10;
			villegeRankLabel.setLocation(x, y1);
			villegeRankCombo.setLocation(x, y2);
		}
	}

	/**
	 * Stacks one row per part label with its two SiboriCombos combos placed at the same x, then
	 * puts the buttons under the last row. With 90-wide OK and cancel, siboX = 90 + 90 + 5 = 185,
	 * so the 130-wide buttons sit at 185, 315 and 445, and siboPanel at x 183 lines up with them.
	 */
	public void setLocation() {

		int xMar = 5;
		int yMar = 1;

		int x = xMar;
		int y = 0;

		JComboBox[][] siboriComboBox = combos.getCombos();

		for(int i=0; i<buiJLabel.length; i++){
			buiJLabel[i].setLocation(x, y);
			siboriComboBox[0][i].setLocation(buiJLabel[i].getWidth(), y);
			siboriComboBox[1][i].setLocation(buiJLabel[i].getWidth(), y);
			// Row height comes from the combo rather than the 25-pixel label, plus a 1-pixel gap.
			y += siboriComboBox[0][i].getHeight() + yMar;
		}


		int buttonX = 0;
		ok.setLocation(buttonX, y);
		buttonX += ok.getWidth();
		cancel.setLocation(buttonX, y);
		int siboX = buttonX + cancel.getWidth() + 5;
		allDispOut.setLocation(siboX, y);
		allDispCheck.setLocation(siboX + allDispOut.getWidth(), y);
		initButton.setLocation(siboX + allDispOut.getWidth() + allDispCheck.getWidth(), y);

		// 筛选显示
		siboPanel.setLocation(siboX-2,0);
	}

	/**
	 * The combos reflect the working Sibori before the table is rebuilt from the current filter
	 * fields.
	 */
	public void update(){
		combos.update(sibori);
		updateDispSetting();
		MHGlobal.decoTable.updateTable(getFilterParam());
	}

	private void updateDispSetting(){
		// Type 1 shows the sword list and any other type the gun list, matching the combo
		// getFilterParam reads.
		keiKenCombo.setVisible(MHGlobal.PARAM.type==1);
		keiGunCombo.setVisible(MHGlobal.PARAM.type!=1);
	}

	/**
	 * Reads every filter field afresh on each call; nothing is cached between calls.
	 */
	public SearchParam getFilterParam(){

		//フリーワード
		String text = MHUtil.toZenAlpha(freeText.getText().trim());
		String textFilter;
		// Text that MHUtil.isNoKigo accepts is wrapped for a substring match, e.g. 攻击 becomes
		// .*攻击.*; other text is taken as a regular expression as typed.
		if(MHUtil.isNoKigo(text)){
			textFilter = ".*" + text + ".*";
		}else{
			textFilter = text;
		}
		// Matching against an empty string compiles the pattern, so a syntax error surfaces here
		// and the filter is replaced by "@".
		try{
			"".matches(textFilter);
		}catch(Exception e){
			textFilter = "@";
		}

		//条件指定フィルタ
		String siboFilter = MHMaster.FILTER_REGION_LIST.get(siteiComboBox.getSelectedIndex());

		// Stays empty when no material text is entered.
		String sozaiFilter = "";

		String sText = MHUtil.toZenAlpha(sozaiText.getText().trim());
		if(sText.length()!=0){
			// The text is grouped so alternatives apply as a whole: 黑龙|祖龙 in starts-with mode
			// gives ^(黑龙|祖龙).*.
			switch(sozaiCombo.getSelectedIndex()){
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
			try{
				"".matches(sozaiFilter);
			}catch(Exception e){
				// A bad material pattern falls back to "@", like the free-word filter.
				sozaiFilter = "@";
			}
		}
		
		JComboBox keiCombo = MHGlobal.PARAM.type==1?keiKenCombo:keiGunCombo;
		// Every entry in both lists is a String, so the cast holds; the blank first entry trims to
		// an empty string.
		String kei = ((String)keiCombo.getSelectedItem()).trim();
		
		// -1 marks no slot or rarity filter while the blank entry is selected.
		int slot = -1;
		if(slotCombo.getSelectedIndex()>0)slot = (Integer)slotCombo.getSelectedItem();
		int rare = -1;
		if(rareCombo.getSelectedIndex()>0)rare = (Integer)rareCombo.getSelectedItem();
		Rank hunterRank = null;
		if(hunterRankCombo.getSelectedIndex()>0) hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
		Rank villegeRank = null;
		if(villegeRankCombo.getSelectedIndex()>0) villegeRank = Rank.convertShiboListToRank(villegeRankCombo);
		
		// The returned SearchParam carries the working Sibori, so the table reflects uncommitted
		// edits.
		SearchParam filterParam = MHGlobal.PARAM.getFilterInstance();
		filterParam.siboParam = new SiboParam(textFilter, siboFilter, sozaiFilter,kei,slot,rare,hunterRank,villegeRank);
		filterParam.sibori = sibori;
		
		return filterParam;
	}

	//--------------------------------------------------------
	// イベント処理
	public void actionPerformed(ActionEvent e){
		// Any exception from a handler is printed and not rethrown.
		try{
			//---------------------------------
			// 確定ボタン
			if(e.getSource() == ok){
				commit();
				// commit() runs first so MHGlobal.PARAM.sibori is already updated when the tab
				// switches and setJyogaiKoteiSetting runs.
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			}
			//---------------------------------
			// 取り消しボタン
			else if(e.getSource() == cancel){
				// With the flag off, any commit() call made during the tab switch does nothing, so
				// edits are dropped; the flag is restored right after.
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;
			}
			//-----------------------------------
			// 表示中を全て除外ボタン
			else if(e.getSource() == allDispOut){
				// Index 5 is used both for the exclusion set and for its combo.
				Set<String> paramOutSet = sibori.getOutSets()[5];
				DecoModel model = (DecoModel)MHGlobal.decoTable.getModel();
				JComboBox jyogaiComboBox = combos.getParamCombos()[5];

				Set<String> items = model.getItemSet();
				// Only a non-empty table adds its shown items to the exclusion set and moves the
				// combo to index 1; update() then rebuilds the table either way.
				if(!items.isEmpty()){
					paramOutSet.addAll(model.getItemSet());
					jyogaiComboBox.setSelectedIndex(1);
				}
				update();
			}
			//-----------------------------------
			// 全対象ボタン
			else if(e.getSource() == allDispCheck){
				Set<String> paramOutSet = sibori.getOutSets()[5];
				DecoModel model = (DecoModel)MHGlobal.decoTable.getModel();
				JComboBox jyogaiComboBox = combos.getParamCombos()[5];
				Set<String> items = model.getItemSet();
				// Shown items leave the exclusion set; the combo returns to index 0 only once no
				// exclusions remain.
				paramOutSet.removeAll(items);
				if(paramOutSet.isEmpty()){
					jyogaiComboBox.setSelectedIndex(0);
				}
				update();
			}
			//-----------------------------------
			// 初期化ボタン
			else if(e.getSource() == initButton){
				// Clears the filter fields with combo updates suppressed, empties the working
				// Sibori and the combos, then rebuilds once.
				clearAll();
				sibori.clear();
				combos.clear();
				update();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * When false, commit() skips copying; only the cancel handler clears it.
	 */
	private boolean commit = true;

	/**
	 * Copies the working selection into the global setting object in place rather than replacing
	 * it.
	 */
	public void commit(){
		if(commit){
			MHGlobal.PARAM.sibori.set(sibori);
		}
	}
	//-----------------------------------
	// 画面初期化

	private void clearAll(){
		// Set so each setSelectedIndex below does not trigger its ComboChangeListener; callers run
		// update() once afterwards. Only the filter fields are reset, not the working Sibori.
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

	//--------------------------------------------------------
	// ComboListenerClass

	boolean allupdating = false;
	/**
	 * Refreshes the table on any filter combo change, unless clearAll is resetting fields.
	 */
	private class ComboChangeListener extends MHEventListener{

		public void exActionPerformed(ActionEvent e){
			if(allupdating)return;
			update();
		}

	}


	//--------------------------------------------------------
	// ListenerClass
	private class TextKeyListener implements KeyListener{

		public void keyPressed(KeyEvent keyevent){
		}
		public void keyTyped(KeyEvent keyevent){
		}
		/**
		 * Only these keys refresh the table: Enter, the deletion keys, and V or X so a paste or
		 * cut is picked up; other typing waits for one of them. V and X match with or without a
		 * modifier.
		 */
		public void keyReleased(KeyEvent e){

			try{
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_ENTER ||
						keyCode == KeyEvent.VK_DELETE ||
						keyCode == KeyEvent.VK_BACK_SPACE ||
						//ペーストを受けるため
						keyCode == KeyEvent.VK_V ||  //V
						keyCode == KeyEvent.VK_X     //X（カット）
						){
					update();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Right-click menu offering 清除 for its target fields and 全部清除 for every filter field.
	 */
	private class MigiClick extends MHEventListener{

		private JPopupMenu jpm;
		private JMenuItem clear;
		private JMenuItem allClear;
		private JComponent[] target;

		public MigiClick(){
			// An empty array, not null, so the target != null check still adds 清除, which then
			// returns early.
			this(new JComponent[0]);
		}

		public MigiClick(JComponent...target){
			this.target = target;

			clear = new JMenuItem("清除");
			clear.addActionListener(this);

			allClear = new JMenuItem("全部清除");
			allClear.addActionListener(this);
		}

		public void exMouseReleased(MouseEvent e) {
			if(SwingUtilities.isRightMouseButton(e)){
				// A new popup is built on each right-button release and shown at the click point.
				jpm = new JPopupMenu();
				if(target != null)jpm.add(clear);
				jpm.add(allClear);
				jpm.show(e.getComponent(),e.getX(),e.getY());
			}
		}

		public void exActionPerformed(ActionEvent e) {
			if(e.getSource().equals(clear)){

				if(target.length == 0)return;

				for(JComponent comp : target){
					// A cleared text field calls update() here, while resetting a combo refreshes
					// through its ComboChangeListener.
					if(comp instanceof JTextField){
						((JTextField)comp).setText("");
						update();
					}else if(comp instanceof JComboBox){
						((JComboBox)comp).setSelectedIndex(0);
					}
				}
			}
			else if(e.getSource().equals(allClear)){
				// Resets every filter field with combo updates suppressed, then refreshes once;
				// the working Sibori and part combos stay as they are.
				clearAll();
				update();
			}
		}

	}
}
