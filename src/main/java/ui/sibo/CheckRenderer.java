/*
 * Renders table cells whose model value is already a Swing component, such as a check box or
 * label, by returning that same component.
 */
package ui.sibo;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * チェック列の描画：モデルが保持するJCheckBox・JLabelをそのまま返す
 */
public class CheckRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Any other value, null included, falls through to the default text rendering.
		if (value instanceof Component) {
			return (Component) value;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
