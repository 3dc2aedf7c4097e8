/*
 * Scroll pane that switches its viewport between a result table and a charm table, both made once
 * in the constructor.
 */
package ui.sim;

import javax.swing.JScrollPane;

import ui.charmsim.CharmModel;
import ui.charmsim.CharmTable;

public class ResultEquipPanel extends JScrollPane {
  private static final long serialVersionUID = 1L;
  public ResultEquipTable table;
  public CharmTable cTable;
  
  public ResultEquipPanel() {
    ResultEquipModel tm = new ResultEquipModel();
    table = new ResultEquipTable(tm);
    this.setViewportView(table);
    
    CharmModel cm = new CharmModel();
    // Built now but shown only after charmTableOn; resultTableOn switches back.
    cTable = new CharmTable(cm);
  }
  
  public void resultTableOn(){
    setViewportView(table);
  }
  public void charmTableOn(){
    setViewportView(cTable);
  }
  
  
  
}
