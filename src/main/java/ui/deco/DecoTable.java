/*
 * Shows decorations in a table whose first column is a fixed-width label and whose other columns
 * are check-box cells. Clicking a check cell flips it and keeps the decoration filter panel in
 * step: slot 5 of its exclusion sets, its index array and its combo box. updateTable refills the
 * model from the master decoration list filtered by a search parameter. The filter panel is
 * reached through MHGlobal, which DecoTablePanel fills right after building this table.
 */
package ui.deco;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rendavex.SearchParam;

import parser.Deco;
import parser.DecoBlock;
import parser.MHMaster;
import parser.Sibori;

import ui.sibo.CheckRenderer;

import util.MHConst;
import util.MHGlobal;

public class DecoTable extends JTable {
	private static final long serialVersionUID = 1L;
	/**
	 * Default colours captured once at construction; checked boxes are painted with them, so later
	 * colour changes on the table are not picked up.
	 */
	private Color nfColor, nbColor;
	
	public DecoTable(DecoModel model) {
		super(model);
		this.addMouseListener(new DecoMigiClick(this));
		
		TableColumnModel tcm = this.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setMinWidth(100);
		tc0.setMaxWidth(100);
		
		// Every column after the label column draws its value through CheckRenderer.
		for(int i = 1;i<tcm.getColumnCount();i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setCellRenderer(new CheckRenderer());
		}
		ListSelectionModel lsmodel = getSelectionModel();
		lsmodel.addListSelectionListener(new CheckListener());
		
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

		setColor();
	}
	
	private void setColor() {
		nfColor = this.getForeground();
		nbColor = this.getBackground();
	}
	
	/**
	 * Checked boxes keep the default colours, unchecked ones get JYOGAI_COLOR as their background,
	 * and any other component (the label column) gets bold black text.
	 */
	public Component prepareRenderer(TableCellRenderer tcr, int row, int column) {
		Component c = super.prepareRenderer(tcr, row, column);
		if(c instanceof JCheckBox) {
			if(((JCheckBox)c).isSelected()) {
				c.setForeground(nfColor);
				c.setBackground(nbColor);
			} else {
				c.setForeground(nfColor);
				c.setBackground(MHConst.JYOGAI_COLOR);
			}
		} else {
			c.setFont(MHConst.FONT_BOLD);
			c.setForeground(Color.BLACK);
		}
		return c;
	}
	
	/**
	 * Treats a finished selection change on a check cell as a click on that box.
	 */
	private class CheckListener implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e) {
			try{
				// Skips events while the selection is still adjusting, so one click toggles the
				// box only once.
				if(e.getValueIsAdjusting()) return;
				int row = getSelectedRow();
				if(row<0)return;
				int col = getSelectedColumn();
				if(col==0)return;
				AbstractTableModel model = (AbstractTableModel)getModel();
				Object o = model.getValueAt(row, col);
				if(!(o instanceof JCheckBox))return;
				JCheckBox c = (JCheckBox)o;
				if(c!=null){
					c.setSelected(!c.isSelected());
					//コンボボックスの範囲選択の処理
					Sibori sibori = MHGlobal.decoSiteiPanel.sibori;
					// Slot 5 holds the names of unchecked decorations: unchecking adds the box
					// text and re-checking removes it.
					Set<String> out = sibori.getOutSets()[5];
					if(c.isSelected()) out.remove(c.getText());
					else out.add(c.getText());
					// Index 1 while anything is excluded, else 0; e.g. unchecking one box when
					// none were out gives 1, and re-checking it gives 0 again.
					int index = out.isEmpty() ? 0 : 1;
					sibori.getIndex()[5] = index;
					JComboBox jcb = MHGlobal.decoSiteiPanel.combos.getParamCombos()[5];
					jcb.setSelectedIndex(index);
				}
				// Refired after every handled click so all cells redraw with the new check state.
				model.fireTableDataChanged();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a decoration block from ALLDECO for the parameter and passes its map of Integer keys
	 * to sorted Deco sets to the model before repainting.
	 */
	public void updateTable(SearchParam param) {
		DecoModel model = (DecoModel)getModel();
		DecoBlock db = MHMaster.ALLDECO.subset(param);
		TreeMap<Integer,TreeSet<Deco>> decoMap = db.getDecoMap();
		model.setData(decoMap, param);
		model.fireTableDataChanged();
	}
}
