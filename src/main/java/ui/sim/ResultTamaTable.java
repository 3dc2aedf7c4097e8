/*
 * Lists decoration results in a sortable table and drives the detail views in SimViews from it.
 * updateTable must load a results object before addTable or any selection lookup runs, and model
 * rows follow that object's order. Selecting a row sends its skill data and result text to the
 * skill and text panels. Right-clicking opens a menu for adding to a set or adding a decoration to
 * sibori's out sets. The constructor restores column order and widths from MHLayoutProperties.
 */
package ui.sim;

import event.MHEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rendavex.MHDecoResult;
import rendavex.MHDecoResults;
import rendavex.MHResult;

import parser.Deco;

import util.DecoMenuItem;
import util.MHGlobal;
import util.MHLayoutProperties;
import util.MHMyset;
import util.MHUtil;

public class ResultTamaTable extends JTable{

	private static final long serialVersionUID = 1L;
	
	private TableRowSorter<TableModel> resultSorter;
	public MHDecoResults results = null;
	
	public ResultTamaTable(ResultTamaModel tm){
		
		super(tm);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		resultSorter = new TableRowSorter<TableModel>(tm);
		setRowSorter(resultSorter);
		ListSelectionModel model = getSelectionModel();
		model.addListSelectionListener(new ListSelectionListener(){
			
			public void valueChanged(ListSelectionEvent e){
				
				try {
					// Lets other code change rows without refreshing the detail panels.
					if(isStopTama){
						return;
					}
					// Skips intermediate events while a selection is still being dragged.
					if (e.getValueIsAdjusting()){
						return;
					}
					// An empty table clears both detail panels; with rows but no selection, the
					// panels keep what they show.
					if (getRowCount() <= 0){
						SimViews.resultSkillPanel.updateSkillTable(new Object[0][0]);
						SimViews.resultTextPanel.clear();
						return;
					}
					if (getSelectedRow() < 0){
						return;
					}
					MHDecoResult mhd = getSelectedTamaResult();
					MHResult mhr = mhd.getMHResult();
					SimViews.resultSkillPanel.updateSkillTable(mhd.getSkillTableData());
					SimViews.resultTextPanel.setResult(mhr,mhd);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		TamaTableClick tc = new TamaTableClick();
		addMouseListener(tc);
		// With the same listener on the header, a right-click there also opens the menu for the
		// selected row.
		getTableHeader().addMouseListener(tc);
		
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel(); 
		MHLayoutProperties layout = MHLayoutProperties.getInstance();
		//カラム順番を入れ替え(カラムの移動)
		int columnCount = columnModel.getColumnCount();
		// columnIndexes mirrors the current view order as model indexes, starting as identity.
		int[] columnIndexes = new int[columnCount];
		for(int i=0;i<columnCount;i++){
			columnIndexes[i] = i;
		}
		int[] table_order = layout.getTama_order();
		// table_order[i] is the model index wanted at view position i and must be a permutation
		// covering every column. The inner loop rotates columnIndexes[i..j] right by one until it
		// meets the target, which is exactly what moveColumn(j, i) does to the view. Example with
		// order {2,0,1,...}: at i=0 the scan finds 2 at j=2, the array becomes [2,0,1,3,4], and
		// column 2 moves to the front.
		for(int i=0;i<columnCount;i++){
			
			int targetIndex = table_order[i];	// 循環開始時のターゲットカラム
			int taihi = targetIndex;			// 一時格納スペース
			// カレントj位置からターゲットカラム位置まで繰り返す
			for (int j=i; j<columnCount; j++) {
				int work = taihi;
				taihi = columnIndexes[j];
				columnIndexes[j] = work;
				// 該当カラムが現れたらメソッドで移動、抜け
				if (taihi == targetIndex) {
					columnModel.moveColumn(j, i);
					break;
				}
			}
		}
		//カラム幅を変更
		int[] table_size = layout.getTama_width();
		// Widths are applied after reordering so each saved width lands on the column now at that
		// position.
		for(int i=0;i<columnCount;i++){
			
			
			// MHLayoutProperties.save writes the widths in view order. modelIndex is used as a view
			// position and runs over each position once, so every position gets its saved width.
			int modelIndex = convertColumnIndexToModel(i);
			TableColumn column = columnModel.getColumn(modelIndex);
			column.setPreferredWidth(table_size[modelIndex]);
	    }
	}
	/**
	 * Clears any sort so new rows appear in model order; setData runs before the event so the
	 * sorter sees the new row count.
	 */
	public void updateTable(MHDecoResults results){
		
		this.results = results;
		ResultTamaModel tm = (ResultTamaModel) getModel();
		tm.setData(results);
		this.resultSorter.setSortKeys(null);
		tm.fireTableDataChanged();
	}
	/**
	 * Appends to the current results and keeps the user's sort keys.
	 */
	public void addTable(MHDecoResults ress){
		
		results.add(ress);
		ResultTamaModel tm = (ResultTamaModel) getModel();
		tm.setData(results);
		tm.fireTableDataChanged();
	}
	public MHDecoResult getSelectedTamaResult(){
		
		// Callers check for a selected row first; the view row is mapped through the sorter to the
		// model row that indexes results.
		int displayIndex = getSelectedRow();
		int tableIndex = this.convertRowIndexToModel(displayIndex);
		return results.get(tableIndex);
	}
	private class TamaTableClick extends MHEventListener{
		
		private JPopupMenu jpm;
		private JMenuItem myset = new JMenuItem("追加到套装");
		
		public TamaTableClick(){
			myset.addActionListener(this);
		}
		@Override
		public void exMouseReleased(MouseEvent e){
			
			if(!SwingUtilities.isRightMouseButton(e) || getRowCount() <= 0 || getSelectedRow() < 0){
				return;
			}
			// A fresh menu is built per click, and the shared set item is added to each one.
			jpm = new JPopupMenu();
			MHDecoResult mhd = getSelectedTamaResult();
			Set<Deco> decoSet = mhd.getMargeDecos();
			jpm.add(myset);
			if(!decoSet.isEmpty()){
				jpm.add(new JSeparator());
			}
			// One submenu per merged decoration, holding its name, an item wired to the action
			// handler below, and detail entries.
			for (Deco deco: decoSet){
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
			jpm.show(e.getComponent(), e.getX(), e.getY());
		}
		@Override
		public void exActionPerformed(ActionEvent e){
			
			Object o = e.getSource();
			if (o.equals(myset)) {
				MHMyset.addMyset();
			} else if (o instanceof DecoMenuItem) {
				// Unless the Jyogai option is selected, existing sibori settings are cleared
				// before this decoration is added.
				if(!SimViews.opeSouthPanel.isJyogaiSelected()){
					MHGlobal.PARAM.sibori.clear();
				}
				DecoMenuItem dmi = (DecoMenuItem)o;
				// Adds the name to slot 5 of the out sets and marks index 5 as 1, then has the
				// south panel apply the setting.
				MHGlobal.PARAM.sibori.getOutSets()[5].add(dmi.getDeco().name);
				MHGlobal.PARAM.sibori.getIndex()[5] = 1;
				SimViews.opeSouthPanel.setJyogaiKoteiSetting();
			}
		}
	}
	/**
	 * Read by the selection listener; true stops updates of the detail panels.
	 */
	public boolean isStopTama=false;
}
