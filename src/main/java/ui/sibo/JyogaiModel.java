/*
 * Table model for armor rows with seven fixed columns, rarity and then six armor slots, fed from
 * EquipLine row arrays. No cell is ever editable, and getItemSet reads back the names listed under
 * one part.
 */
package ui.sibo;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.table.DefaultTableModel;

public class JyogaiModel extends DefaultTableModel{

	private static final long serialVersionUID = 1L;

	/**
	 * The array index equals the model column index, and getColumnClass, getColumnName and
	 * getColumnCount all read this array.
	 */
	public static final ColumnContext[] columnArray = {
		new ColumnContext("稀有",Integer.class),//0
		new ColumnContext("头１",JCheckBox.class),//1
		new ColumnContext("头２",JCheckBox.class),//2
		new ColumnContext("身",JCheckBox.class),//3
		new ColumnContext("腕",JCheckBox.class),//4
		new ColumnContext("腰",JCheckBox.class),//5
		new ColumnContext("足",JCheckBox.class)//6
	};
	
	public void add(EquipLine t) {
		super.addRow(t.get());
	}
	
	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	public Class<?> getColumnClass(int modelIndex) {
		return columnArray[modelIndex].columnClass;
	}

	public int getColumnCount() {
		return columnArray.length;
	}

	public String getColumnName(int modelIndex) {
		return columnArray[modelIndex].columnName;
	}

	private static class ColumnContext {

	    public final String columnName;
	    public final Class<?> columnClass;

	    public ColumnContext(String columnName, Class<?> columnClass) {
	        this.columnName = columnName;
	        this.columnClass = columnClass;
	    }
	}
	
	public Set<String> getItemSet(int bui){
		
		Set<String> result = new TreeSet<>();
		
		int[] targetColumn;
		
		// Maps a part number to its columns: head spans both head columns, and an unknown part
		// gets no columns and so an empty set.
		switch(bui){

		case 0://胴
			targetColumn = new int[]{3};
			break;
		case 1://頭
			targetColumn = new int[]{1,2};
			break;
		case 2://腕
			targetColumn = new int[]{4};
			break;
		case 3://腰
			targetColumn = new int[]{5};
			break;
		case 4://脚
			targetColumn = new int[]{6};
			break;
		default:
			targetColumn = new int[]{};
			break;
		}

		int rowCount = this.getRowCount();
		
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<targetColumn.length;j++){
				Object o = this.getValueAt(i, targetColumn[j]);
				// Blank labels are skipped, and each checkbox name is taken whether ticked or not.
				// The TreeSet sorts the names and drops duplicates, so for part 1, names from
				// columns 1 and 2 merge into one set.
				if(o instanceof JCheckBox){
					result.add(((JCheckBox)o).getText());
				}
			}
		}
		
		return result;
	}
}
