/*
 * Renders a header cell through the default cell renderer, then gives it the look-and-feel's
 * table-header border and centres its text.
 */
package candle.ks3.generic;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table's column header: the column's name, centred in a header cell's border.
 */
public class GTextIconColumnRenderer extends DefaultTableCellRenderer
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Set after the super call, which sets the label's own border, so this header border
		// replaces it each time a cell is painted.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(CENTER);
		return this;
	}
}
