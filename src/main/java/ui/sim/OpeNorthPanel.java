/*
 * Builds the search control column and keeps MHGlobal.PARAM in step with it. It holds eight skill
 * combos per weapon type, where only the set for the current type is visible. It also holds type
 * and sex radios, a slot combo per type, hunter and village rank combos, swapped search/stop
 * buttons and a manual toggle, all placed by absolute coordinates. On search it builds a
 * SearchParam from the controls and runs a quick check search. It then either starts the full
 * search threads or reports zero results and possibly starts a charm search.
 */
package ui.sim;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rendavex.MHDecoResults;
import rendavex.MHResult;
import rendavex.MHResults;
import rendavex.SearchParam;
import rendavex.search.MHSimulator;

import parser.MHMaster;

import skill.MHSkillRireki;

import thread.MHCharmThread;
import thread.MHSimThread;
import thread.MHSimTotyuThread;

import ui.ComboPanel;
import ui.MHButton;
import ui.RadioPanel;

import util.MHConst;
import util.MHGlobal;
import util.MHProperties;
import util.MHSave;
import util.Rank;

public class OpeNorthPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	public static String[] typeLabels = { "近战", "远程" };
	public static String[] sexLabels = { "男性", "女性" };

	public JButton search;
	public JButton tyudan;

	public JToggleButton sibori;

	/**
	 * box[0] lists SKILL_KEN_NAME and box[1] SKILL_GUN_NAME; type 1 shows the first set and type 2
	 * the second.
	 */
	public ComboPanel[][] box;

	/**
	 * One slot combo per type with the same six choices; only the current type's combo is visible.
	 */
	public JComboBox[] bslo;

	public RadioPanel typePanel;
	public RadioPanel sexPanel;

	public JComboBox hunterRank;
	public JComboBox villageRank;

	private static JLabel rankLabel = new JLabel("进度");
	private static JLabel bukiSloLabel = new JLabel("武器孔数・装饰品");

	/**
	 * Choice order matters: createSearchParam maps indexes 0..5 to autoSearch -2, 3, 2, 1, 0, -1,
	 * and setSelectedBslo maps back.
	 */
	private static String[][] bukiSloName = { { "自动", "武器孔数３", "武器孔数２",
			"武器孔数１", "武器没有孔", "没有装饰品" } };

	public OpeNorthPanel() {
		this.setLayout(null);

		this.addMouseListener(new SkillClick());

		typePanel = new RadioPanel(typeLabels);
		typePanel.addActionListener(this);
		typePanel.addMouseListener(new SkillClick());
		this.add(typePanel);

		sexPanel = new RadioPanel(sexLabels);
		sexPanel.addActionListener(this);
		sexPanel.addMouseListener(new SkillClick());
		this.add(sexPanel);

		box = new ComboPanel[2][8];

		// The placeholder at index 0 shifts every skill name up by one, so combo index n means
		// list entry n-1.
		String[] kenList = new String[MHMaster.SKILL_KEN_NAME.size() + 1];
		kenList[0] = "选择技能";
		System.arraycopy(MHMaster.SKILL_KEN_NAME.toArray(new String[] {}), 0,
				kenList, 1, MHMaster.SKILL_KEN_NAME.size());
		for (int i = 0; i < box[0].length; i++) {
			box[0][i] = new ComboPanel(kenList);
			box[0][i].addActionListener(this);
			box[0][i].addMouseListener(new SkillClick(box[0][i]));
			this.add(box[0][i]);
		}

		String[] gunList = new String[MHMaster.SKILL_GUN_NAME.size() + 1];
		gunList[0] = "选择技能";
		System.arraycopy(MHMaster.SKILL_GUN_NAME.toArray(new String[] {}), 0,
				gunList, 1, MHMaster.SKILL_GUN_NAME.size());
		for (int i = 0; i < box[1].length; i++) {
			box[1][i] = new ComboPanel(gunList);
			box[1][i].addActionListener(this);
			box[1][i].addMouseListener(new SkillClick(box[1][i]));
			this.add(box[1][i]);
			// Gun combos start hidden, matching type 1, until saved status below sets visibility.
			box[1][i].setVisible(false);
		}

		this.add(bukiSloLabel);
		bukiSloLabel.setSize(new Dimension(130, 25));

		bslo = new JComboBox[2];
		for (int i = 0; i < 2; i++) {
			bslo[i] = new JComboBox(bukiSloName[0]);
			bslo[i].setSize(new Dimension(130, 25));
			bslo[i].addMouseListener(new SkillClick());
			this.add(bslo[i]);
		}
		this.bslo[1].setVisible(false);
		// Index 4 is the no-slot choice, which createSearchParam turns into autoSearch 0.
		bslo[0].setSelectedIndex(4);
		bslo[1].setSelectedIndex(4);

		this.add(rankLabel);
		rankLabel.setSize(new Dimension(100, 25));

		hunterRank = new JComboBox(Rank.hunterRankName);
		hunterRank.setSize(new Dimension(65, 25));
		hunterRank.addActionListener(this);
		hunterRank.addMouseListener(new SkillClick());
		hunterRank.setEnabled(false);
		this.add(hunterRank);

		villageRank = new JComboBox(Rank.villageRankName);
		villageRank.setSize(new Dimension(65, 25));
		villageRank.addActionListener(this);
		villageRank.addMouseListener(new SkillClick());
		villageRank.setEnabled(false);
		this.add(villageRank);

		search = new MHButton("搜索");
		search.addActionListener(this);
		search.addMouseListener(new SkillClick());
		this.add(search);
		search.setVisible(true);

		tyudan = new MHButton("中断");
		tyudan.addActionListener(this);
		tyudan.addMouseListener(new SkillClick());
		this.add(tyudan);
		tyudan.setVisible(false);

		sibori = new JToggleButton("使用方法");
		sibori.addActionListener(this);
		sibori.addMouseListener(new SkillClick());
		this.add(sibori);

		sibori.setSize(new Dimension(65, 25));
		sibori.setMargin(new Insets(0, 0, 0, 0));
		sibori.setVisible(true);
		sibori.setSelected(true);

		// Saved status overrides the radios, PARAM and visibility; when loadStatus returns null
		// the defaults above stay and PARAM is left untouched.
		MHProperties mhp = MHSave.loadStatus();
		if (mhp != null) {
			typePanel.setValue(mhp.getType());
			sexPanel.setValue(mhp.getSex());

			MHGlobal.PARAM.sex = mhp.getSex();
			MHGlobal.PARAM.type = mhp.getType();

			for (int i = 0; i < box[0].length; i++) {
				box[0][i].setVisible(MHGlobal.PARAM.type == 1);
				box[1][i].setVisible(MHGlobal.PARAM.type == 2);
			}

			MHGlobal.PARAM.hunterRank = new Rank(mhp.getHunterRank());
			hunterRank.setSelectedIndex(MHGlobal.PARAM.hunterRank
					.getHunterRankListIndex());

			MHGlobal.PARAM.villageRank = new Rank(mhp.getVillageRank());
			villageRank.setSelectedIndex(MHGlobal.PARAM.villageRank
					.getVillageRankListIndex());

			bslo[0].setVisible(MHGlobal.PARAM.type == 1);
			bslo[1].setVisible(MHGlobal.PARAM.type == 2);
		}

		// Must run after every component has its size, since positions are stacked from getHeight
		// and getWidth.
		setLocation();
	}

	/**
	 * Stacks controls top to bottom at x=0, each at the previous y plus its height and spacing.
	 * For example, if each skill combo were 25 high, the eight rows would end at y=8*26=208 where
	 * the type radios go. Ken and gun combos, and the two slot combos, share positions because
	 * only one of each pair is shown.
	 */
	private void setLocation() {
		int xMar = 0, ySpace = 1;

		int y = 0;

		for (int i = 0; i < box[0].length; i++) {
			box[0][i].setLocation(0, y);
			box[1][i].setLocation(0, y);
			y += box[0][i].getHeight() + ySpace;
		}

		this.typePanel.setLocation(0, y);
		y += typePanel.getHeight() + ySpace;

		this.sexPanel.setLocation(0, y);
		y += sexPanel.getHeight() + ySpace - 5;

		this.bukiSloLabel.setLocation(0, y);
		y += bukiSloLabel.getHeight() - 5;

		this.bslo[0].setLocation(0, y);
		this.bslo[1].setLocation(0, y);
		y += bslo[0].getHeight() - 5;

		this.rankLabel.setLocation(0, y);
		y += rankLabel.getHeight() - 5;

		this.hunterRank.setLocation(xMar, y);
		this.villageRank.setLocation(xMar + hunterRank.getWidth(), y);
		y += 30;

		this.search.setLocation(xMar, y);
		// The stop button sits exactly over the search button; the manual toggle goes to its
		// right.
		this.tyudan.setLocation(xMar, y);
		this.sibori.setLocation(xMar + search.getWidth(), y);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {

			if (e.getSource().equals(sibori)) {
				SimViews.mainPanel.dispManual(sibori.isSelected());
			} else {
				if (sexPanel.isToggleEvent(e)) {
					MHGlobal.PARAM.sex = sexPanel.getValue();
					SimViews.opeSouthPanel.updateJyogaiKoteiCombo();

				} else if (typePanel.isToggleEvent(e)) {
					MHGlobal.PARAM.type = typePanel.getValue();

					for (int i = 0; i < box[0].length; i++) {
						box[0][i]
								.setVisible(MHGlobal.PARAM.type == 1);
						box[1][i]
								.setVisible(MHGlobal.PARAM.type == 2);
					}

					bslo[0].setVisible(MHGlobal.PARAM.type == 1);
					bslo[1].setVisible(MHGlobal.PARAM.type == 2);

					SimViews.opeSouthPanel.updateJyogaiKoteiCombo();
				} else if (e.getSource().equals(hunterRank)) {
					MHGlobal.PARAM.hunterRank = Rank
							.convertSearchListToHunterRank(hunterRank);
				} else if (e.getSource().equals(villageRank)) {
					MHGlobal.PARAM.villageRank = Rank
							.convertSearchListToVillageRank(villageRank);
				} else if (e.getSource().equals(search)) {
					// Starting a search leaves the manual view and cancels any running task before
					// PARAM is replaced with the new parameters.
					sibori.setSelected(false);
					SimViews.mainPanel.dispManual(false);

					MHGlobal.threadPool.cancelAny();

					SearchParam param = createSearchParam();
					MHGlobal.PARAM = param;

					// The check search runs on the event thread with getSkillCheckInstance
					// parameters; only its result count picks the branch below.
					long startCheck = System.currentTimeMillis();
					SearchParam paramCheck = param.getSkillCheckInstance();
					MHSimulator mhsCheck = new MHSimulator(paramCheck);
					MHResults mhrCheck = mhsCheck.exec();

					if (mhrCheck.size() != 0) {
						// Nonzero count: swap to the stop button and start the search thread and
						// its MHSimTotyuThread companion, both registered in the pool so stop can
						// cancel them.
						tyudan.setVisible(true);
						search.setVisible(false);
						SimViews.resultEquipPanel.resultTableOn();
						
						SimViews.opeCenterPanel.setMessage("搜索中...", true);

						MHSimThread mhst = new MHSimThread(param);
						MHSimTotyuThread mhstt = new MHSimTotyuThread(mhst);
						MHGlobal.threadPool.add(mhst);
						MHGlobal.threadPool.add(mhstt);

						mhst.start();
						mhstt.start();
					} else {
						// Zero count: clear the decoration table with an empty result and report
						// the elapsed milliseconds. A charm search starts only once charm loading
						// has ended and succeeded.
						MHDecoResults mhdr = new MHDecoResults(new MHResult(new SearchParam()));
						SimViews.resultTamaPanel.table.updateTable(mhdr);

						long endCheck = System.currentTimeMillis();
						SimViews.opeCenterPanel.setMessage("搜索结束，" + (endCheck - startCheck) + "毫秒", true);
						SimViews.opeCenterPanel.addMessage("结果0件", true);
						if (!MHMaster.omaloadingend) {
							SimViews.opeCenterPanel.addMessage("■正在读取全部护石，请等待搜索护石。", true);
						} else if (!MHMaster.omaloaded) {
							SimViews.opeCenterPanel.addMessage(MHMaster.OMALOAD_ERROR, true);
						} else {
							tyudan.setVisible(true);
							search.setVisible(false);
							MHCharmThread mhct = new MHCharmThread(paramCheck);
							MHGlobal.threadPool.add(mhct);
							mhct.start();
						}
					}
				} else if (e.getSource().equals(tyudan)) {
					// Stop cancels every pool task and swaps the buttons back.
					MHGlobal.threadPool.cancelAny();
					tyudan.setVisible(false);
					search.setVisible(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the controls into a fresh SearchParam, copying only sibori from the current PARAM. It
	 * also records the chosen skills in the skill history and may reset the ganba field.
	 */
	public SearchParam createSearchParam() {
		SearchParam param = new SearchParam();

		param.type = typePanel.getValue();
		param.sex = sexPanel.getValue();
		int bsloIndex = param.type == 1 ? bslo[0]
				.getSelectedIndex() : bslo[1].getSelectedIndex();

		// An index outside 0..5, such as -1 with nothing selected, leaves autoSearch at the
		// SearchParam default.
		switch (bsloIndex) {
		case 0:
			param.autoSearch = -2;
			break;
		case 1:
			param.autoSearch = 3;
			break;
		case 2:
			param.autoSearch = 2;
			break;
		case 3:
			param.autoSearch = 1;
			break;
		case 4:
			param.autoSearch = 0;
			break;
		case 5:
			param.autoSearch = -1;
			break;
		}

		param.hunterRank = Rank.convertSearchListToHunterRank(hunterRank);
		param.villageRank = Rank.convertSearchListToVillageRank(villageRank);

		ComboPanel[] selectedBox;
		List skillIndex;
		// Any type other than 1 uses the second set and its index list.
		if (param.type == 1) {
			selectedBox = box[0];
			skillIndex = MHMaster.SKILL_KEN_INDEX;
		} else {
			selectedBox = box[1];
			skillIndex = MHMaster.SKILL_GUN_INDEX;
		}

		List<Integer> skills = new ArrayList<Integer>();

		for (ComboPanel combo : selectedBox) {
			int selectedIndex = combo.getSelectedIndex();
			// Index 0 is the placeholder and is skipped. For example, choosing index 3 in a ken
			// combo adds SKILL_KEN_INDEX.get(2). Picking the same skill in two combos adds it
			// twice.
			if (selectedIndex > 0) {
				skills.add((Integer) skillIndex.get(selectedIndex - 1));
			}
		}

		int[] searchSkill = new int[skills.size()];
		for (int i = 0; i < searchSkill.length; i++) {
			searchSkill[i] = skills.get(i);
		}
		param.setSkills(searchSkill);

		MHSkillRireki sr = MHSkillRireki.getInstance();
		// History entries go in from the last chosen skill to the first, under list index type-1.
		for (int i = searchSkill.length - 1; i >= 0; i--) {
			int skill1 = searchSkill[i];
			sr.addSkill(param.type - 1, MHMaster.SKILL.get(skill1));
		}

		param.sibori = MHGlobal.PARAM.sibori;
		param.isUseJyogai = SimViews.opeSouthPanel.isJyogaiSelected();
		param.matome = SimViews.opeSouthPanel.isMatomeSelected();

		// Any failure to parse the ganba text falls back to DEFAULT_GANBA and writes that value
		// back into the field.
		try {
			param.ganba = Integer.parseInt(SimViews.opeSouthPanel.ganba
					.getText());
		} catch (Exception ex) {
			param.ganba = MHConst.DEFAULT_GANBA;
			SimViews.opeSouthPanel.ganba.setText(Integer.toString(MHConst.DEFAULT_GANBA));
		}
		return param;
	}

	/**
	 * Any type other than 1 returns the second combo, the same rule createSearchParam uses.
	 */
	public JComboBox getBsloCombo() {
		if (typePanel.getValue() == 1) {
			return bslo[0];
		} else {
			return bslo[1];
		}
	}

	/**
	 * Inverse of the mapping in createSearchParam. Values outside -2..3 leave setIndex at 0, the
	 * automatic choice.
	 */
	public void setSelectedBslo(int bslo) {
		JComboBox bsloCombo = getBsloCombo();
		int setIndex = 0;
		switch (bslo) {
		case -2:
			setIndex = 0;
			break;
		case -1:
			setIndex = 5;
			break;
		case 0:
			setIndex = 4;
			break;
		case 1:
			setIndex = 3;
			break;
		case 2:
			setIndex = 2;
			break;
		case 3:
			setIndex = 1;
		}
		bsloCombo.setSelectedIndex(setIndex);
	}
}
