/*
 * Builds a null-layout Swing panel that edits a working copy of the equipment filter and keeps the
 * exclusion table (MHGlobal.jyogaiTable) in step with it. On the left are one label row per body
 * part with the combos from SiboriCombos; on the right is a titled sub-panel of text and combo
 * filters. Every change to a combo, a watched key release in a text field, or a right-click clear
 * runs update(), which pushes the working Sibori into the combos and refreshes the table from
 * getFilterParam(). The working copy reaches MHGlobal.PARAM.sibori only through commit(), which OK
 * calls and which Cancel blocks while it switches tabs.
 */
package ui.sibo;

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
import ui.deco.SiboriCombos;
import ui.sim.SimViews;

import util.MHConst;
import util.MHGlobal;
import util.MHUtil;
import util.Rank;

public class JyogaiSiteiPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final Dimension panelDim = new Dimension(955, 208);
	private static final Dimension buttonDim = new Dimension(90, 25);
	private static final Dimension button2Dim = new Dimension(130, 25);
	/**
	 * Seven row labels, one per combo row laid out in setLocation; the bulk exclude/show handlers
	 * loop over only the first five indices.
	 */
	private static final String[] buiLabelText = new String[] { "头", "身", "腕", "腰", "足", "珠", "石" };
	private JLabel[] buiJLabel = new JLabel[buiLabelText.length];

	private static final String[] sozaiComboLabel = { "包括", "起始", "结束", "一致" };
	/**
	 * Index 0 is a blank entry that getFilterParam reads as slot -1, meaning no slot filter; the
	 * other entries are Integers and are cast directly there.
	 */
	public static final Object[] slotComboLabel = new Object[] { " ", 0, 1, 2, 3 };
	/**
	 * Index 0 is blank and means no rank filter; any other selection is handed, with its combo, to
	 * Rank.convertShiboListToRank.
	 */
	public static final Object[] hunterRankComboLabel = new Object[] { " ", "HR1", "HR2", "HR3", "HR4", "HR5", "HR6" };
	public static final Object[] villegeRankComboLabel = new Object[] { " ", "☆1", "☆2", "☆3", "☆4", "☆5", "☆6" };

	private MHButton ok;
	private MHButton cancel;
	private MHButton allDispOut;
	private MHButton allDispCheck;
	private MHButton initButton;

	private JPanel siboPanel;
	public JTextField freeText;
	private JComboBox siteiComboBox;
	/**
	 * Working copy owned by this panel and shared with combos; editing it leaves
	 * MHGlobal.PARAM.sibori unchanged until commit() copies it across.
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

	public JyogaiSiteiPanel() {
		// A null layout manager means every child needs an explicit size and location, which
		// createComponent and setLocation supply.
		super(null);
		setPreferredSize(panelDim);
		createComponent();
		// Must run after createComponent, because it reads sizes of components created there and
		// the combo grid from combos.
		setLocation();
	}

	/**
	 * Replaces the working copy with the global filter before refreshing, so edits abandoned
	 * earlier are dropped; update() needs MHGlobal.jyogaiTable to be set already.
	 */
	public void init() {
		sibori.set(MHGlobal.PARAM.sibori);
		update();
		freeText.requestFocus();
	}

	public void createComponent() {
		this.sibori = new Sibori();
		this.combos = new SiboriCombos(sibori);
		this.combos.addThis(this);

		for (int i = 0; i < buiJLabel.length; i++) {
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
		siboPanel.setSize(new Dimension(430, 183));
		siboPanel.setBorder(tb);
		siboPanel.addMouseListener(new MigiClick());
		add(siboPanel);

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

		keiLabel = new JLabel("技能系统");
		keiKenCombo = new JComboBox(MHMaster.KEI_KEN_NAME.toArray(new String[0]));
		keiGunCombo = new JComboBox(MHMaster.KEI_GUN_NAME.toArray(new String[0]));

		// The blank entry goes first and BAIKA_NAME second, ahead of the master names. The action
		// listener is attached only after the initial selection, so building the combo runs no
		// update(). getFilterParam trims the item, which turns the blank into "".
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

		slotCombo = new JComboBox(slotComboLabel);
		slotLabel = new JLabel("孔数");

		slotCombo.setSize(new Dimension(50, 25));
		slotCombo.addActionListener(new ComboChangeListener());
		slotCombo.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotCombo);

		slotLabel.setSize(new Dimension(50, 20));
		slotLabel.addMouseListener(new MigiClick(slotCombo));
		siboPanel.add(slotLabel);

		rareLabel = new JLabel("稀有");

		// One extra slot holds the blank "" entry at index 0, which getFilterParam reads as rare
		// -1. Rarities follow the set's iteration order, so with three rarities the array has four
		// entries.
		Object[] rareComboLabel = new Object[MHMaster.EQUIP_RARE_SET.size() + 1];
		int idx = 0;
		rareComboLabel[idx++] = "";
		for (Integer r : MHMaster.EQUIP_RARE_SET) {
			rareComboLabel[idx++] = r;
		}
		rareCombo = new JComboBox(rareComboLabel);

		rareCombo.setSize(new Dimension(50, 25));
		rareCombo.setMaximumRowCount(25);
		rareCombo.addActionListener(new ComboChangeListener());
		rareCombo.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareCombo);

		rareLabel.setSize(new Dimension(50, 20));
		rareLabel.addMouseListener(new MigiClick(rareCombo));
		siboPanel.add(rareLabel);

		hunterRankLabel = new JLabel("ＨＲ");
		hunterRankCombo = new JComboBox(hunterRankComboLabel);

		hunterRankCombo.setSize(new Dimension(50, 25));
		hunterRankCombo.addActionListener(new ComboChangeListener());
		hunterRankCombo.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankCombo);

		hunterRankLabel.setSize(new Dimension(50, 20));
		hunterRankLabel.addMouseListener(new MigiClick(hunterRankCombo));
		siboPanel.add(hunterRankLabel);

		villegeRankLabel = new JLabel("村☆");
		villegeRankCombo = new JComboBox(villegeRankComboLabel);

		villegeRankCombo.setSize(new Dimension(50, 25));
		villegeRankCombo.addActionListener(new ComboChangeListener());
		villegeRankCombo.addMouseListener(new MigiClick(villegeRankCombo));
		siboPanel.add(villegeRankCombo);

		villegeRankLabel.setSize(new Dimension(50, 20));
		villegeRankLabel.addMouseListener(new MigiClick(villegeRankCombo));
		siboPanel.add(villegeRankLabel);

		// Left column at x=10: labels at y=20, freeText at y=40, the preset label at 40+25+4=69
		// and its combo at y=89. The example label sits at 10+65+15=90.
		int pX = 10;
		int pY = 20;

		int XMAR = 10;
		int YMAR = 4;

		int x = pX;
		int y = pY;

		freeword.setLocation(x, y);
		rei.setLocation(x + freeword.getWidth() + 15, y);

		y += freeword.getHeight();
		freeText.setLocation(x, y);

		y += freeText.getHeight() + YMAR;
		sitei.setLocation(x, y);

		y += sitei.getHeight();
		siteiComboBox.setLocation(x, y);

		// The right column starts at 10+140+10=160, with the material example at 160+65+15=240 and
		// the mode combo at 160+140+3=303.
		x = pX + siteiComboBox.getWidth() + XMAR;
		y = pY;
		sozaiLabel.setLocation(x, y);
		sozaiReiLabel.setLocation(x + sozaiLabel.getWidth() + 15, y);

		y += sozaiLabel.getHeight();
		sozaiText.setLocation(x, y);
		sozaiCombo.setLocation(x + sozaiText.getWidth() + 3, y);

		int y1 = y + sozaiCombo.getHeight() + YMAR;
		keiLabel.setLocation(x, y1);

		int y2 = y1 + keiLabel.getHeight();

		// Both skill combos share one spot at y2=89, and updateDispSetting keeps exactly one of
		// them visible. Slot follows at x=270 and rarity at x=330.
		keiKenCombo.setLocation(x, y2);
		keiGunCombo.setLocation(x, y2);
		x += keiKenCombo.getWidth() + XMAR;

		slotLabel.setLocation(x, y1);
		slotCombo.setLocation(x, y2);
		x += slotCombo.getWidth() + XMAR;

		rareLabel.setLocation(x, y1);
		rareCombo.setLocation(x, y2);

		// Third row: y1=89+25+4=118, and combos at y2=138, which ends at 163 inside the
		// 183-pixel-high sub-panel. HR sits at x=10 and village rank at x=70.
		x = pX;
		y1 = y2 + rareCombo.getHeight() + YMAR;
		y2 = y1 + hunterRankLabel.getHeight();

		hunterRankLabel.setLocation(x, y1);
		hunterRankCombo.setLocation(x, y2);
		x += hunterRankCombo.getWidth() + XMAR;

		villegeRankLabel.setLocation(x, y1);
		villegeRankCombo.setLocation(x, y2);
	}

	public void setLocation() {
		int xMar = 5;
		int yMar = 1;

		int x = xMar;
		int y = 0;

		JComboBox[][] siboriComboBox = combos.getCombos();
		for (int i = 0; i < buiJLabel.length; i++) {
			buiJLabel[i].setLocation(x, y);
			// Both combos of a row share one spot just right of the label (label width 25), and
			// each row steps down by combo height plus 1.
			siboriComboBox[0][i].setLocation(buiJLabel[i].getWidth(), y);
			siboriComboBox[1][i].setLocation(buiJLabel[i].getWidth(), y);

			y += siboriComboBox[0][i].getHeight() + yMar;
		}

		int buttonX = 0;
		ok.setLocation(buttonX, y);
		buttonX += ok.getWidth();

		cancel.setLocation(buttonX, y);

		// The buttons sit below the last row: OK at 0, Cancel at 90, then the bulk buttons from
		// 90+90+5=185. The filter sub-panel starts two pixels left of that, at x=183, and top 0.
		int siboX = buttonX + cancel.getWidth() + 5;
		allDispOut.setLocation(siboX, y);
		allDispCheck.setLocation(siboX + allDispOut.getWidth(), y);
		initButton.setLocation(siboX + allDispOut.getWidth() + allDispCheck.getWidth(), y);

		siboPanel.setLocation(siboX - 2, 0);
	}

	/**
	 * Order matters: combos are synced from the working copy first, so the filter built next
	 * reflects it.
	 */
	public void update() {
		this.combos.update(sibori);
		updateDispSetting();
		MHGlobal.jyogaiTable.updateTable(getFilterParam());
	}

	private void updateDispSetting() {
		// PARAM.type 1 shows the blade skill list and any other value shows the gunner list;
		// getFilterParam reads the same test to pick its combo.
		keiKenCombo.setVisible(
				MHGlobal.PARAM.type==1);
		keiGunCombo.setVisible(
				MHGlobal.PARAM.type!=1);
	}

	public SearchParam getFilterParam() {
		// Text without symbols per MHUtil.isNoKigo becomes a contains-match, so "abc" gives
		// ".*abc.*"; any other text is used as a regular expression as typed.
		String text = MHUtil.toZenAlpha(freeText.getText().trim());

		String textFilter;
		if (MHUtil.isNoKigo(text)) {
			textFilter = ".*" + text + ".*";
		} else {
			textFilter = text;
		}

		// Compiling the pattern by matching the empty string surfaces a syntax error here; the
		// filter then falls back to "@" instead of failing later in the table refresh.
		try {
			"".matches(textFilter);
		} catch (Exception e) {
			textFilter = "@";
		}

		// The preset combo was filled from FILTER_NAME_LIST, so the same index picks the region
		// from FILTER_REGION_LIST; the two lists must stay aligned.
		String siboFilter = MHMaster.FILTER_REGION_LIST.get(siteiComboBox.getSelectedIndex());
		String sozaiFilter = "";
		String sText = MHUtil.toZenAlpha(sozaiText.getText().trim());
		if (sText.length() != 0) {
			// The group keeps alternation inside the anchors: "黑龙|祖龙" with mode 1 gives
			// "^(黑龙|祖龙).*". Mode 3, exact, uses the text unchanged. Empty text leaves the filter
			// as "".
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
			}
			// A malformed material pattern falls back to "@", like the free-word filter.
			try {
				"".matches(sozaiFilter);
			} catch (Exception e) {
				sozaiFilter = "@";
			}
		}

		// The combo is chosen by the same type test as updateDispSetting, so the hidden combo's
		// selection is ignored.
		JComboBox keiCombo = (MHGlobal.PARAM.type==1) ? keiKenCombo : keiGunCombo;
		String kei = ((String) keiCombo.getSelectedItem()).trim();
		// -1 stands for a blank selection; slot 0 is a real value, from the first non-blank entry.
		int slot = -1;
		if (slotCombo.getSelectedIndex() > 0) {
			slot = (Integer) slotCombo.getSelectedItem();
		}
		int rare = -1;
		if (rareCombo.getSelectedIndex() > 0) {
			rare = (Integer) rareCombo.getSelectedItem();
		}
		Rank hunterRank = null;
		if (hunterRankCombo.getSelectedIndex() > 0) {
			hunterRank = Rank.convertShiboListToRank(hunterRankCombo);
		}
		Rank villegeRank = null;
		if (villegeRankCombo.getSelectedIndex() > 0) {
			villegeRank = Rank.convertShiboListToRank(villegeRankCombo);
		}
		// The instance comes from the global parameters, but it carries the working copy, so the
		// table shows uncommitted edits.
		SearchParam filterParam = MHGlobal.PARAM.getFilterInstance();
		filterParam.siboParam = new SiboParam(textFilter, siboFilter, sozaiFilter, kei, slot, rare, hunterRank, villegeRank);
		filterParam.sibori = sibori;
		return filterParam;
	}

	/**
	 * Any exception from a button handler is printed and swallowed, leaving the panel open.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == ok) {
				commit();
				Top.jtp.setSelectedIndex(0);
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();

			} else if (e.getSource() == cancel) {
				// The flag is cleared only for the tab switch, so any commit() run meanwhile
				// leaves the global filter as it was; it is restored so later OK presses commit.
				commit = false;
				Top.jtp.setSelectedIndex(0);
				commit = true;

			} else if (e.getSource() == allDispOut) {
				// Adds every item the table currently lists for each part to that part's out set,
				// then sets the part's parameter combo to index 1. Parts with no listed items are
				// left alone.
				Set[] paramOutSet = this.sibori.getOutSets();
				JyogaiModel model = ((JyogaiModel) MHGlobal.jyogaiTable.getModel());
				JComboBox[] jyogaiComboBox = this.combos.getParamCombos();

				for (int i = 0; i < 5; i++) {
					// The body-part index and the parameter combo index can differ, so the combo
					// position comes from MHUtil.convertBuiToJyogaiPos.
					int jyogaiPos = MHUtil.convertBuiToJyogaiPos(i);
					Set<String> items = model.getItemSet(i);
					if(!items.isEmpty()) {
						paramOutSet[i].addAll(items);
						jyogaiComboBox[jyogaiPos].setSelectedIndex(1);
					}
				}

				update();
			} else if (e.getSource() == allDispCheck) {
				// Removes the listed items from each part's out set; a part whose set becomes
				// empty gets its combo restored from the committed global index, with index 1
				// mapped to 0.
				Set[] paramOutSet = this.sibori.getOutSets();
				int[] motoIndex = MHGlobal.PARAM.sibori.getIndex();
				JyogaiModel model = ((JyogaiModel) MHGlobal.jyogaiTable.getModel());
				JComboBox[] jyogaiComboBox = this.combos.getParamCombos();

				for (int bui =0; bui <5; bui++) {
					int jyogaiPos = MHUtil.convertBuiToJyogaiPos(bui);
					Set<String> items = model.getItemSet(bui);
					
					paramOutSet[bui].removeAll(items);
					if(paramOutSet[bui].isEmpty()) {
						// 結果的に空になった条件があれば、motoIndexに戻す
						if(motoIndex[bui]==1) {
							jyogaiComboBox[jyogaiPos].setSelectedIndex(0);
						} else {
							jyogaiComboBox[jyogaiPos].setSelectedIndex(motoIndex[bui]);
						}
					}
				}

				update();
			} else if (e.getSource() == initButton) {
				clearAll();
				this.sibori.clear();
				this.combos.clear();
				update();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cleared only by Cancel, around its tab switch.
	 */
	private boolean commit = true;
	public void commit() {
		if (commit) {
			MHGlobal.PARAM.sibori.set(this.sibori);
		}
	}
	private void clearAll() {
		// Raising the flag mutes ComboChangeListener while ten combos are reset, so callers run a
		// single update() afterwards instead of one per combo.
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
		allupdating= false;
	}

	/**
	 * Package-visible and shared by every ComboChangeListener of this panel.
	 */
	boolean allupdating = false;
	private class ComboChangeListener extends MHEventListener {
		public void exActionPerformed(ActionEvent e) {
			if (allupdating) {
				return;
			}
			update();
		}
	}

	/**
	 * Only keyReleased acts, so the text is already updated in the field when update() reads it.
	 */
	private class TextKeyListener implements KeyListener {
		public void keyPressed(KeyEvent keyevent) {
		}
		public void keyTyped(KeyEvent keyevent) {
		}

		public void keyReleased(KeyEvent e) {
			try {
				int keyCode = e.getKeyCode();
				// Plain typing does not refresh; Enter, Delete, Backspace, V and X do. V and X
				// trigger on key code alone, with or without a modifier.
				if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_V
						|| keyCode == KeyEvent.VK_X) {
					update();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Right-click handler holding the components that its "清除" item resets.
	 */
	private class MigiClick extends MHEventListener {
		private JPopupMenu jpm;
		private JMenuItem clear;
		private JMenuItem allClear;
		private JComponent[] target;

		public MigiClick() {
			// Used for the sub-panel itself; with no targets "清除" still appears but returns at
			// once.
			this(new JComponent[0]);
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
				// A fresh popup is built on each right-button release, while the two menu items
				// are reused.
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
			// Text fields are emptied and combos go to index 0, the blank entry. The table
			// refreshes through the combos' ComboChangeListener, and here for a text field.
			if (e.getSource().equals(clear)) {
				if (target.length == 0) {
					return;
				}
				for (JComponent comp : target) {
					if (comp instanceof JTextField) {
						((JTextField) comp).setText("");
						update();
					} else if (comp instanceof JComboBox) {
						((JComboBox) comp).setSelectedIndex(0);
					}
				}
			} else if (e.getSource().equals(allClear)) {
				// clearAll mutes the combo listeners, so this is the single refresh after
				// everything is reset.
				clearAll();
				update();
			}
		}
	}
}
