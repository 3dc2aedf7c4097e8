/*
 * Turns a map from skill-system key to sorted decorations into table rows, one per key in
 * ascending order. setData puts the system's name first, then one check box per decoration or a
 * shared blank label. Each box is ticked unless the search filter excludes that name. getItemSet
 * collects every decoration name in the same results.
 */
package ui.deco;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import rendavex.SearchParam;

import parser.Deco;
import parser.MHMaster;

import util.MHConst;

public class DecoModel extends AbstractTableModel {

  private static final long               serialVersionUID = 1L;
  private TreeMap<Integer, TreeSet<Deco>> results          = new TreeMap<Integer, TreeSet<Deco>>();
  /**
   * Stays null until setData runs. Before that, the empty results give a row count of zero.
   */
  private Object[][]                      data             = null;
  public static final ColumnContext[]     columnArray      =
                                                               {
      new ColumnContext("技能系统", JLabel.class),
      new ColumnContext("装饰品１", JCheckBox.class),
      new ColumnContext("装饰品２", JCheckBox.class),
      new ColumnContext("装饰品３", JCheckBox.class),
      new ColumnContext("装饰品４", JCheckBox.class),
      new ColumnContext("装饰品５", JCheckBox.class),
      new ColumnContext("装饰品６", JCheckBox.class), };

  @Override
  public Class<?> getColumnClass(int modelIndex) {
    return columnArray[modelIndex].columnClass;
  }

  @Override
  public String getColumnName(int modelIndex) {
    return columnArray[modelIndex].columnName;
  }

  @Override
  public int getColumnCount() {
    return columnArray.length;
  }

  @Override
  public int getRowCount() {
    return results.size();
  }

  @Override
  public Object getValueAt(int row, int col) {
    return data[row][col];
  }

  private static class ColumnContext {
    public final String   columnName;
    public final Class<?> columnClass;

    public ColumnContext(String columnName, Class<?> columnClass) {
      this.columnName = columnName;
      this.columnClass = columnClass;
    }
  }

  private static final JLabel nullLabel = new JLabel();

  public void setData(TreeMap<Integer, TreeSet<Deco>> results, SearchParam param) {
    this.results = results;
    // Index 5 of the filter's exclusion sets is the one checked for decorations, and any name in
    // it starts unticked.
    Set<String> outSet = param.sibori.getOutSets()[5];

    List<Object[]> tableDataList = new ArrayList<Object[]>();
    for (Integer kei : results.keySet()) {
      Object[] row = new Object[columnArray.length];
      String name = MHMaster.KEI_NAME.get(kei);

      row[0] = name;
      for (int j = 1; j < row.length; j++) {
        // Every empty slot shares one blank label, so a key with two decorations becomes [name,
        // box, box, blank, blank, blank, blank].
        row[j] = nullLabel;
      }
      // Slots fill left to right in the set's sorted order, so a set can hold at most six
      // decorations, one per slot cell.
      int decoIndex = 1;
      for (Deco d : results.get(kei)) {
        JCheckBox c = new JCheckBox(d.name);
        c.setFont(MHConst.FONT_PLAIN);
        c.setSelected(!outSet.contains(d.name));
        row[decoIndex++] = c;
      }
      tableDataList.add(row);
    }
    data = tableDataList.toArray(new Object[0][0]);
  }

  /**
   * The TreeSet drops names repeated across systems and returns them sorted.
   */
  public Set<String> getItemSet() {
    Set<String> result = new TreeSet<String>();
    for (TreeSet<Deco> ts : results.values()) {
      for (Deco deco : ts) {
        result.add(deco.name);
      }
    }
    return result;
  }
}
