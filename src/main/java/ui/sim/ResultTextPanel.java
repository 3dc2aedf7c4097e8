/*
 * Shows the text form of one search result in a wrapped, scrollable text area and offers a
 * right-click popup to act on it. setResult stores the result, its decoration result and its
 * search parameters, and the inner listener reads those same fields when a menu item fires. The
 * popup can copy the text in full or short form, add the result to a set, and push an equipment or
 * decoration into the shared global search parameters. For an equipment marked as any, it can also
 * expand that slot into a new list in the result equipment table, whose previous results and
 * filter are kept.
 */
package ui.sim;

import event.MHEventListener;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JComponent;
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
import rendavex.MHResults;
import rendavex.SearchParam;

import parser.AEquip;
import parser.AEquips;
import parser.Deco;
import parser.MHMaster;

import util.AnyEquip;
import util.DecoMenuItem;
import util.EquipMenuItem;
import util.MHConst;
import util.MHGlobal;
import util.MHMyset;
import util.MHUtil;

public class ResultTextPanel extends JScrollPane
{
  private static final long serialVersionUID = 1L;
  private JTextArea resultMessageArea = new JTextArea();
  /**
   * Filled by setResult and read by the popup actions; clear empties only the text area, so these
   * three keep their last values.
   */
  private SearchParam param;
  private MHResult mhr;
  private MHDecoResult mhd;

  public ResultTextPanel()
  {
    resultMessageArea.setLineWrap(true);
    resultMessageArea.setFont(MHConst.FONT_PLAIN_RESULT);
    resultMessageArea.addMouseListener(new ResultClick(resultMessageArea));

    setViewportView(resultMessageArea);
  }

  public void setResult(MHResult mhr, MHDecoResult mhd)
  {
    // Dereferences mhr at once, so a null result throws here before any field changes.
    param = mhr.param;
    this.mhr = mhr;
    this.mhd = mhd;

    StringBuilder sb = new StringBuilder();
    // The shown text and the copied text come from the same toString call, so the copy action can
    // rebuild it from the fields without reading the text area.
    sb.append(mhr.toString(param, mhd));

    resultMessageArea.setText(sb.toString());
    // Moves the caret to the start so the view scrolls back to the top after each new result.
    resultMessageArea.setCaretPosition(0);
  }
  
  public void clear()
  {
    // The copy actions test for this empty text, so copying after clear puts an empty string on
    // the clipboard.
    resultMessageArea.setText("");
  }

  /**
   * Handles both the right-click that builds the popup and every menu item's action, since each
   * item registers this one listener.
   */
  private class ResultClick extends MHEventListener
  {
    private JPopupMenu jpm;
    
    private JMenuItem copy;
    private JMenuItem simpleCopy;
    private JMenuItem sozaiCopy;
    private JMenuItem myset;
    
    private JTextArea resultMessageArea;
    /**
     * One expand item for each of the equipment positions 0 to 4, built once and reused in every
     * popup; getTenkaiIndex finds a clicked item's position by its index here.
     */
    private JMenuItem[] allTenkai;

    public ResultClick(JTextArea resultMessageArea)
    {
      this.resultMessageArea = resultMessageArea;

      copy = new JMenuItem("复制");
      copy.addActionListener(this);
      
      simpleCopy = new JMenuItem("省略版复制");
      simpleCopy.addActionListener(this);
      
      sozaiCopy = new JMenuItem("复制合计素材");
      sozaiCopy.addActionListener(this);

      myset = new JMenuItem("追加到套装");
      myset.addActionListener(this);

      allTenkai = new JMenuItem[5];
      for (int i = 0; i < allTenkai.length; i ++) {
        allTenkai[i] = new JMenuItem("展开");
        allTenkai[i].addActionListener(this);
      }
    }

    public void exMouseReleased(MouseEvent e)
    {
      if (SwingUtilities.isRightMouseButton(e)) {
        // Without a decoration result no popup is shown at all, not even the copy items.
        if (mhd == null) return;
        
        // A fresh popup is built on each release, so its contents always match the current result
        // and selection.
        jpm = new JPopupMenu();

        jpm.add(copy);
        jpm.add(simpleCopy);

        // The material copy, add-to-set and per-equipment and per-decoration menus appear only
        // while the decoration table has rows and one of them is selected; otherwise only the two
        // copy items are shown.
        if (SimViews.resultTamaPanel.table.getRowCount() > 0 && SimViews.resultTamaPanel.table.getSelectedRow() >= 0) {
          if (mhd.isDecoSozaiA()) {
            jpm.add(new JSeparator());
            jpm.add(sozaiCopy);
          }
          
          // This local result, taken from the decoration result, hides the field for the rest of
          // this block.
          MHResult mhr = mhd.getMHResult();
  
          jpm.add(new JSeparator());
          jpm.add(myset);

          jpm.add(new JSeparator());
          jpm.add(new JSeparator());

          for (int pos = 0; pos < 5; pos ++) {
            JComponent menu1;
            JComponent menu2;
            AEquip ae = mhr.get(pos);
            // An equipment marked as any gets a submenu listing every concrete equipment it can
            // stand for, each with its own actions; a fixed one gets only the JYOGAI and KOTEI
            // items.
            if (ae.isAny()) {
              // 任意的场合
              JMenu anyMenu = new JMenu(ae.name);
              jpm.add(anyMenu);
              anyMenu.add(allTenkai[pos]);

              anyMenu.add(new JSeparator());
              // 部位
              int bui = MHUtil.convertJyogaiPosToBui(pos);
              // The position is converted to a part index before looking up the master list, and
              // the candidates depend on the result's search parameters.
              AEquips aes = MHMaster.ALLEQUIP.get(bui).getAnyEquip(mhr.param, (AnyEquip)ae);

              // Split long lists into nested "more" submenus
              menu1 = anyMenu;
              menu2 = null;
              int equipSize = aes.size();
              for (int i = 0; i < equipSize; i ++) {
                AEquip s = aes.get(i);
                if (i % ORIKAESI == 0) {
                  menu2 = menu1;
                  if (i + ORIKAESI < equipSize) {
                    menu1 = new JMenu("more");
                    menu2.add(menu1);
                  }
                }
                JMenu menu = new JMenu(s.name);
                menu.add(new JLabel("　■" + s.name + "■"));
                menu.add(new JSeparator());
                menu.add(new JSeparator());

                EquipMenuItem jyogai = new EquipMenuItem(s, EquipMenuItem.Syori.JYOGAI);
                jyogai.addActionListener(this);
                menu.add(jyogai);

                EquipMenuItem kotei = new EquipMenuItem(s, EquipMenuItem.Syori.KOTEI);
                kotei.addActionListener(this);
                menu.add(kotei);

                menu.add(new JSeparator());
                EquipMenuItem tenkai = new EquipMenuItem(s, EquipMenuItem.Syori.TENKAI);
                tenkai.addActionListener(this);
                menu.add(tenkai);

                MHUtil.addDetailMenu(menu, s);

                menu2.add(menu);
              }
            } else {
              JMenu menu = new JMenu(ae.name);
              menu.add(new JLabel("　■" + ae.name + "■"));
              menu.add(new JSeparator());
              menu.add(new JSeparator());

              EquipMenuItem jyogai = new EquipMenuItem(ae, EquipMenuItem.Syori.JYOGAI);
              jyogai.addActionListener(this);
              menu.add(jyogai);

              EquipMenuItem kotei = new EquipMenuItem(ae, EquipMenuItem.Syori.KOTEI);
              kotei.addActionListener(this);
              menu.add(kotei);

              MHUtil.addDetailMenu(menu, ae);

              jpm.add(menu);
            }
          }

          // Any decoration set from the decoration result becomes one submenu each, after a
          // separator that is added only when the set is not empty.
          Set<Deco> decoSet = mhd.getMargeDecos();
          
          if (!decoSet.isEmpty()) {
            jpm.add(new JSeparator());
          }
          for (Deco deco: decoSet) {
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
        }
        jpm.show(e.getComponent(), e.getX(), e.getY());
      }
    }

    public void exActionPerformed(ActionEvent e)
    {
      if (e.getSource().equals(copy)) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A missing result or blank text area puts an empty string on the clipboard, replacing
        // what was there.
        if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
          StringSelection selection = new StringSelection("");
          clipboard.setContents(selection, null);
          return;
        }
        String text = mhr.toString(param, mhd);
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, null);
      } else if (e.getSource().equals(simpleCopy)) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (mhr == null || resultMessageArea.getText().trim().length() == 0) {
          StringSelection selection = new StringSelection("");
          clipboard.setContents(selection, null);
          return;
        }
        String text = mhr.toSimpleString(param, mhd);
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, null);
      } else if (e.getSource().equals(myset)) {
        MHMyset.addMyset();
      } else if (e.getSource() instanceof DecoMenuItem) {
        // Unless the south panel's option is selected, existing narrowing settings are cleared
        // first, so this choice replaces them instead of adding to them.
        if (!SimViews.opeSouthPanel.isJyogaiSelected()) MHGlobal.PARAM.sibori.clear();
        DecoMenuItem dmi = (DecoMenuItem)e.getSource();

        // Slot 5 of the out sets and index arrays is used for decorations; the equipment branches
        // below use the equipment's part instead.
        MHGlobal.PARAM.sibori.getOutSets()[5].add(dmi.getDeco().name);
        MHGlobal.PARAM.sibori.getIndex()[5] = 1;
        SimViews.opeSouthPanel.setJyogaiKoteiSetting();
      } else if (e.getSource().equals(sozaiCopy)) {
        String text = mhd.getSozaiString();

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, null);
      } else if (getTenkaiIndex(e.getSource()) >= 0) {
        // Reached only for one of the shared expand items; the returned position selects which
        // slot of the current result is replaced.
        int pos = getTenkaiIndex(e.getSource());
        int bui = MHUtil.convertJyogaiPosToBui(pos);
        AEquip ae = mhr.get(pos);
        MHResults nextRess = new MHResults();
        // Copies the other five slots of the current result and leaves the expanded position to be
        // filled per candidate.
        AEquip[] tempAe = new AEquip[6];
        for (int i = 0; i < 6; i ++) {
          if (i == pos) {
            continue;
          }
          tempAe[i] = mhr.get(i);
        }
        AEquips aes = MHMaster.ALLEQUIP.get(bui).getAnyEquip(mhr.param, (AnyEquip)ae);
        for (AEquip equip : aes) {
          tempAe[pos] = equip;
          AEquip[] nextAe = new AEquip[6];
          // Each candidate needs its own array because tempAe is overwritten on the next pass.
          System.arraycopy(tempAe, 0, nextAe, 0, tempAe.length);
          MHResult nextMhr = new MHResult(mhr.param, mhr.charm, nextAe);
          nextRess.add(nextMhr);
        }
        // Removes the row filter before the table swaps in the new results, so none of the
        // expanded rows stay hidden by the old filter.
        SimViews.resultEquipPanel.table.resultSorter.setRowFilter(null);

        // The current filter and results are pushed onto the backup lists, each getting one entry
        // per expansion along with one false filterFlags entry, before being replaced.
        SimViews.resultEquipPanel.table.bakFilter.add(SimViews.resultEquipPanel.table.filter);
        SimViews.resultEquipPanel.table.filter = new ArrayList<>();
        SimViews.resultEquipPanel.table.bakResults.add(SimViews.resultEquipPanel.table.results);
        SimViews.resultEquipPanel.table.results = nextRess;
        SimViews.resultEquipPanel.table.filterFlags.add(false);
        
        SimViews.resultEquipPanel.table.changeTable(nextRess);
        
        // Selects the first row when the new table has rows but nothing is selected.
        if (SimViews.resultEquipPanel.table.getRowCount() > 0 && SimViews.resultEquipPanel.table.getSelectedRow() < 0) {
          SimViews.resultEquipPanel.table.changeSelection(0, 0, false, false);
        }
      } else if (e.getSource() instanceof EquipMenuItem) {
        EquipMenuItem emi = (EquipMenuItem)e.getSource();
        AEquip ae = emi.getAequip();

        // JYOGAI adds the name to the part's out set and sets its index to 1; KOTEI stores the
        // name as the part's fixed equipment and sets the index to 2; both then refresh the south
        // panel.
        if (emi.isJyogai()) {
          if (!SimViews.opeSouthPanel.isJyogaiSelected()) MHGlobal.PARAM.sibori.clear();
          MHGlobal.PARAM.sibori.getOutSets()[ae.bui].add(ae.name);
          MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 1;
          SimViews.opeSouthPanel.setJyogaiKoteiSetting();
        } else if (emi.isKotei()) {
          if (!SimViews.opeSouthPanel.isJyogaiSelected()) MHGlobal.PARAM.sibori.clear();
          MHGlobal.PARAM.sibori.getFixEquips()[ae.bui] = ae.name;
          MHGlobal.PARAM.sibori.getIndex()[ae.bui] = 2;
          SimViews.opeSouthPanel.setJyogaiKoteiSetting();
        } else if (emi.isTenkai()) {
          // Expands to a single result in which only the chosen candidate's slot differs from the
          // current result.
          int pos = MHUtil.convertJyogaiPosToBui(ae.bui);
          MHResults nextRess = new MHResults();
          AEquip[] tempAe = new AEquip[6];
          for (int i = 0; i < 6; i ++) {
            if (i == pos) {
              tempAe[i] = ae;
              continue;
            }
            tempAe[i] = mhr.get(i);
          }
          MHResult nextMhr = new MHResult(mhr.param, mhr.charm, tempAe);
          nextRess.add(nextMhr);
          SimViews.resultEquipPanel.table.resultSorter.setRowFilter(null);

          SimViews.resultEquipPanel.table.bakFilter.add(SimViews.resultEquipPanel.table.filter);
          SimViews.resultEquipPanel.table.filter = new ArrayList<>();
          SimViews.resultEquipPanel.table.bakResults.add(SimViews.resultEquipPanel.table.results);
          SimViews.resultEquipPanel.table.results = nextRess;
          SimViews.resultEquipPanel.table.filterFlags.add(false);
          
          SimViews.resultEquipPanel.table.changeTable(nextRess);
          if (SimViews.resultEquipPanel.table.getRowCount() > 0 && SimViews.resultEquipPanel.table.getSelectedRow() < 0) {
            SimViews.resultEquipPanel.table.changeSelection(0, 0, false, false);
          }
        }
      }
    }

    /**
     * Matches by equals against the reused items, returning -1 for any other source, including
     * per-equipment menu items.
     */
    public int getTenkaiIndex(Object c)
    {
      for (int i = 0; i < allTenkai.length; i ++) {
        JMenuItem menu = allTenkai[i];
        if (menu.equals(c)) {
          return i;
        }
      }
      return -1;
    }

    /**
     * The number of candidates shown per level before the rest move into a nested "more" submenu.
     */
    private static final int ORIKAESI = 0x10;
  }
}
