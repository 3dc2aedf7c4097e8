/*
 * Builds and handles the right-click popup used to pick skills in the simulator. exMouseReleased
 * rebuilds the whole menu on every right-click from three sources: recent skills for the current
 * weapon type, the category tables chosen by the global weapon type, and the skill list held by
 * the search thread in MHGlobal.sst. Each section records its items in its own list, so
 * exActionPerformed can tell the sections apart by event source. Every skill choice ends in
 * setSkill, and the search items start a new MHSkillSearchThread whose results appear in the next
 * popup.
 */
package ui.sim;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import rendavex.SearchParam;

import parser.MHMaster;
import parser.Skill;

import skill.MHSkillRireki;

import thread.MHSkillSearchThread;

import ui.ComboPanel;

import util.MHGlobal;

/**
 * マウス右クリック時のポップアップメニュー用
 * 
 */

public class SkillClick extends MHEventListener {
  /**
   * Recreated on every right-click, so items from an earlier popup never build up.
   */
  private JPopupMenu jpm;
  private JMenuItem clear;

  // 歴史
  private JMenu reki;
  /**
   * Recent-skill items of the latest popup; exActionPerformed matches event sources against this
   * list.
   */
  private List<JMenuItem> rekiSkillList;

  // 分類
  private JMenu category;
  private List<JMenuItem> catSkillList;
  /**
   * Chunk size for the search-result submenus: a nested "更多" menu is opened only when at least 16
   * items remain.
   */
  private static final int ORIKAESI = 16;

  private JMenuItem searchSkill;
  private JMenuItem searchSkillWithAllCharm;
  private JMenu add;
  /**
   * Starts empty so that membership checks work before any search has produced results.
   */
  private List<JMenuItem> addSkillList = new ArrayList<JMenuItem>();
  private JMenuItem clearAll;

  /**
   * Null for the shared popup. When set, the popup belongs to one combo box, which adds the clear
   * item and makes setSkill target only this box.
   */
  private ComboPanel combo = null;

  // 各コンボボックスに対して、ポップアップメニューを作成する
  public SkillClick(ComboPanel combo) {
    this();
    this.combo = combo;
  }

  // 共通のポップアップメニューを作成する
  public SkillClick() {
    // The fixed items are built once and reused in every popup, with this instance listening to
    // all of them.
    clear = new JMenuItem("清除");
    clear.addActionListener(this);
    searchSkill = new JMenuItem("追加技能搜索（武器孔数指定推荐）");
    searchSkill.addActionListener(this);
    searchSkillWithAllCharm = new JMenuItem("追加技能搜索【全部护石】");
    searchSkillWithAllCharm.addActionListener(this);
    clearAll = new JMenuItem("清除所有已选择的技能");
    clearAll.addActionListener(this);
  }

  // ポップアップメニューを表示する
  @Override
  public void exMouseReleased(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e)) {
      jpm = new JPopupMenu();

      // コンボボックス個別の時だけ表示
      if (combo != null) {
        jpm.add(clear);
        jpm.add(new JSeparator());
      }

      // Must run after jpm is created, because setReki adds its submenu directly to jpm.
      setReki();

      JMenu menu1 = null;
      JMenu menu2 = null;

      // 分類ごと
      catSkillList = new ArrayList<JMenuItem>();
      category = new JMenu("分类");
      Map<String, List<Skill>> catSkills;
      {
        // Type 1 selects the melee category table; any other value selects the ranged one.
        catSkills = MHGlobal.PARAM.type == 1 ? MHMaster.KEN_CATEGORY_SKILL : MHMaster.GUN_CATEGORY_SKILL;

      }

      for (String key : catSkills.keySet()) {
        List<Skill> skills = catSkills.get(key);
        // menu1 restarts at the category's own menu for each key.
        menu1 = new JMenu(key);
        category.add(menu1);

        int skillSize = skills.size();
        for (int i = 0; i < skillSize; i++) {
          Skill s = skills.get(i);

          // 一定数おきいに追加する
          if (i % 15 == 0) {
            menu2 = menu1;
            // お代わり
            if (i + ORIKAESI < skillSize) {
              menu1 = new JMenu("更多");
              menu2.add(menu1);
            }
          }

          // The label from getMenuName is also the value later passed to setSelectedItem, so it
          // must match an entry in the combo boxes.
          JMenuItem item = new JMenuItem(s.getMenuName());
          item.addActionListener(this);
          menu2.add(item);
          catSkillList.add(item);
        }
      }

      // The category entry is shown only if at least one category added an item.
      if (!catSkillList.isEmpty()) {
        jpm.add(category);
      }

      List<Skill> skills;
      // 追加技能検索結果
      if (MHGlobal.sst != null) {
        skills = MHGlobal.sst.getSkillList();

        if (!skills.isEmpty()) {
          add = new JMenu("追加技能搜索结果");
          jpm.add(add);

          addSkillList = new ArrayList<JMenuItem>();
          // 一定数おきいに追加する
          menu1 = add;

          int skillSize = skills.size();
          for (int i = 0; i < skillSize; i++) {
            Skill s = skills.get(i);

            // 一定数おきいに追加する
            if (i % ORIKAESI == 0) {
              menu2 = menu1;
              // お代わり
              if (i + ORIKAESI < skillSize) {
                menu1 = new JMenu("更多");
                menu2.add(menu1);
              }
            }

            JMenuItem item = new JMenuItem(s.getMenuName());
            item.addActionListener(this);
            menu2.add(item);
            addSkillList.add(item);
          }
        }

      }

      // The separator is added only when something comes before the search items.
      if (jpm.getComponents().length > 0) {
        jpm.add(new JSeparator());
      }
      jpm.add(searchSkill);
      jpm.add(searchSkillWithAllCharm);
      jpm.add(new JSeparator());
      jpm.add(clearAll);
      jpm.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  /**
   * 历史技能
   */
  private void setReki() {
    MHSkillRireki sr = MHSkillRireki.getInstance();
    // The weapon-type panel value is shifted down by one to form the index passed to
    // getSortedSkills.
    List<Skill> skills = sr.getSortedSkills(SimViews.opeNorthPanel.typePanel.getValue() - 1);
    // Reset even when there is no history, so exActionPerformed never matches items from an older
    // popup.
    rekiSkillList = new ArrayList<JMenuItem>();
    if (!skills.isEmpty()) {
      reki = new JMenu("最近使用过的技能");
      for (Skill skill : skills) {
        JMenuItem item = new JMenuItem(skill.getMenuName());
        item.addActionListener(this);
        reki.add(item);
        rekiSkillList.add(item);
      }
      jpm.add(reki);
    }
  }

  @Override
  public void exActionPerformed(ActionEvent e) {
    try {
      // Sources are tested in this order. The recent, category and result items all carry the
      // skill name as their text.
      if (e.getSource().equals(clear)) {
        if (combo != null) {
          combo.setSelectedIndex(0);
        }
      } else if (rekiSkillList.contains(e.getSource())) {
        JMenuItem item = (JMenuItem) e.getSource();
        setSkill(item.getText());
      } else if (catSkillList.contains(e.getSource())) {
        JMenuItem item = (JMenuItem) e.getSource();
        setSkill(item.getText());
      } else if (e.getSource().equals(searchSkill) || e.getSource().equals(searchSkillWithAllCharm)) {
        // 既にスレッドが実行されていたら中断
        MHGlobal.threadPool.cancelAny();
        // Search parameters are taken from the current state of the north panel.
        SearchParam param = SimViews.opeNorthPanel.createSearchParam();
        // 追加技能検索スレッドを実行
        MHGlobal.sst = new MHSkillSearchThread(param, e.getSource().equals(searchSkillWithAllCharm));
        // Registered in the pool so a later cancelAny can stop it, and kept in MHGlobal.sst so the
        // next popup can read its results.
        MHGlobal.threadPool.add(MHGlobal.sst);
        MHGlobal.sst.start();
        // While the search runs, the stop button replaces the search button.
        SimViews.opeNorthPanel.tyudan.setVisible(true);
        SimViews.opeNorthPanel.search.setVisible(false);
      } else if (e.getSource().equals(clearAll)) {
        // 選択されている武器の種類のコンボボックスをすべてクリアする
        int typeIndex = SimViews.opeNorthPanel.typePanel.getValue() == 1 ? 0 : 1;
        // A type value of 1 selects box row 0; anything else selects row 1. Index 0 of each combo
        // counts as empty.
        ComboPanel[] combos =  SimViews.opeNorthPanel.box[typeIndex];
       for (ComboPanel comboPanel : combos) {
         comboPanel.setSelectedIndex(0);
      }
        return;
      } else if (addSkillList.contains(e.getSource())) {
        JMenuItem item = (JMenuItem) e.getSource();
        setSkill(item.getText());
      }
    } catch (Throwable ex) {
      // Any failure, such as a click arriving before a popup has built the item lists, is printed
      // and otherwise ignored.
      ex.printStackTrace();
    }
  }

  /**
   * Selects the name in the bound combo if there is one. Otherwise it fills the first box of the
   * current type still at index 0; for example, if boxes 0 and 1 are set, box 2 gets the name. If
   * every box is filled, nothing changes.
   */
  private void setSkill(String name) {
    // コンボボックス未指定の時は空いている欄に設定する
    if (combo == null) {
      // 選択されている武器の種類について、コンボボックスに値が無い場合のみ追加する。
      int typeIndex = SimViews.opeNorthPanel.typePanel.getValue() == 1 ? 0 : 1;
      ComboPanel[] combos = SimViews.opeNorthPanel.box[typeIndex];
      for (int i = 0; i < combos.length; i++) {
        if (combos[i].getSelectedIndex() == 0) {
          combos[i].setSelectedItem(name);
          return;
        }
      }

      // 埋まっていた場合は処理しない
      return;
    }
    combo.setSelectedItem(name);
  }
}
