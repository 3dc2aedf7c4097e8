/*
 * Shows a popup describing a decoration when a table cell is right-clicked, and otherwise hands
 * keyboard focus back to the table. On release of the right button, the clicked cell's check box
 * text is looked up in MHMaster.ALLDECO, and a menu is built around that decoration.
 */
package ui.deco;

import event.MHEventListener;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import parser.Deco;
import parser.MHMaster;

import util.MHUtil;

public class DecoMigiClick extends MHEventListener {
  private JPopupMenu     jpm   = new JPopupMenu();
  private JTable         table;

  public DecoMigiClick(JTable table) {
    super();
    this.table = table;
  }

  @Override
  public void exMouseReleased(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e)) {
      int columnIndex = table.columnAtPoint(e.getPoint());
      int row         = table.rowAtPoint(e.getPoint());
      // JTable.getValueAt takes the view column and converts it to the model column itself, so a
      // reordered column still yields the clicked decoration.
      int modelIndex  = table.convertColumnIndexToModel(columnIndex);
      // A click outside any row or column gives -1 here, so nothing is shown.
      if (row < 0 || modelIndex < 0) return;
      Object value = table.getValueAt(row, columnIndex);
      // Only decoration slots hold check boxes, so clicks on the skill name column or an empty
      // slot do nothing.
      if (!(value instanceof JCheckBox)) return;
      String name = ((JCheckBox)value).getText();
      Deco deco = MHMaster.ALLDECO.get(name);
      if (deco == null) return;
      
      // A new menu on each click keeps detail entries from earlier clicks from piling up.
      jpm = new JPopupMenu();
      jpm.add(new JLabel("　■" + deco.name + "■"));
      MHUtil.addDetailMenu(jpm, deco);
      jpm.show(e.getComponent(), e.getX(), e.getY());
    }
    else
    {
      table.requestFocus(false);
    }
  }
}
