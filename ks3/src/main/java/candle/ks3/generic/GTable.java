package candle.ks3.generic;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * A dialog's table field. Its rules, conversion and export pattern have parts for the row
 * ("r:"), the whole table ("t:"), every column ("c:") or one column ("c0:", "c1:"...), separated
 * by "#"; a row's export is its row pattern with "%%" (or each "%") filled with its cells' exports.
 */
public class GTable extends GComponent
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	private DefaultTableModel model = new DefaultTableModel();
	private boolean growable = false;
	private boolean tableDataDirty = false;
	private GIExpressionEvaluator expression = null;

	protected void bind(String name, Component c, GDialog owner)
	{
		super.bind(name, c, owner);
		((JTable) c).setModel(model);
		// Every model change marks the table dirty, including rows added by code, so whoever loads
		// rows must clear the flag afterwards, as restoreState does.
		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				tableDataDirty = true;
				// Only a cell edit that leaves text in the last row adds a row; the added row
				// fires an insert, not an update, so the table ends with exactly one blank row.
				int last = model.getRowCount() - 1;
				// The row a growable table adds holds empty texts, as the rows its dialog adds do.
				if (growable && e.getType() == TableModelEvent.UPDATE && last >= 0 && !isRowEmpty(last)) model.addRow(Collections.nCopies(model.getColumnCount(), "").toArray());
			}
		});
	}

	private JTable table()
	{
		return (JTable) component;
	}

	public void setRowHeight(int height)
	{
		table().setRowHeight(height);
	}

	public void setColumnNames(String[] names)
	{
		model.setColumnIdentifiers(names);
	}

	public void setGrowable(boolean growable)
	{
		this.growable = growable;
	}

	public void setTableDataDirty(boolean dirty)
	{
		tableDataDirty = dirty;
	}

	public boolean isTableDataDirty()
	{
		return tableDataDirty;
	}

	public void setGIExpression(GIExpressionEvaluator expression)
	{
		this.expression = expression;
	}

	public void addDataRow(Object[] row)
	{
		model.addRow(row);
	}

	public void insertDataRowAt(int index, Object[] row)
	{
		model.insertRow(index, row);
	}

	public void removeDataRow(int index)
	{
		if (index < model.getRowCount()) model.removeRow(index);
	}

	public void setColumnCellEditor(int column, TableCellEditor editor)
	{
		table().getColumnModel().getColumn(column).setCellEditor(editor);
	}

	public void setColumnWidth(int column, int width)
	{
		table().getColumnModel().getColumn(column).setPreferredWidth(width);
	}

	/** Sets up the columns after columns were added to the model. */
	public void initColumnAttributes()
	{
		table().createDefaultColumnsFromModel();
	}

	/** A read-only table takes no edits. */
	public void setReadOnly(boolean readOnly)
	{
		table().setEnabled(!readOnly);
	}

	/** Rows separated by new lines, cells by tabs. */
	protected String saveState()
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			// Null cells are saved as empty text; the format holds only while no cell contains a
			// tab or a new line.
			for (int c = 0; c < model.getColumnCount(); c++) ret.append(c > 0 ? "\t" : "").append(cellText(i, c));
			ret.append('\n');
		}
		return ret.toString();
	}

	protected void restoreState(String state)
	{
		model.setRowCount(0);
		String[] rows = state.split("\n");
		// The -1 keeps trailing empty cells, so a row ending in blank cells keeps its column
		// count; the final new line adds no row.
		for (int i = 0; i < rows.length; i++) model.addRow(rows[i].split("\t", -1));
		// Cleared after the rows are in, since each addRow marks the table dirty through the
		// listener.
		tableDataDirty = false;
	}

	public int getNumberOfRows()
	{
		return model.getRowCount();
	}

	private String cellText(int row, int column)
	{
		Object value = model.getValueAt(row, column);
		return value == null ? "" : value.toString();
	}

	public boolean isRowEmpty(int row)
	{
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			if (cellText(row, c).trim().length() > 0) return false;
		}
		return true;
	}

	/** The cell's text after the table's and its column's conversion. */
	public String exportValueAt(int row, int column)
	{
		// The table's "t" conversion runs first, then the column's own part or, lacking one, the
		// common "c" part.
		String text = GValidator.convert(GValidator.columnPart(conversionRule, "t"), cellText(row, column));
		return GValidator.convert(GValidator.columnPart(conversionRule, "c" + column), text);
	}

	/** The row's export, then each cell's export. */
	public ArrayList exportRowAsArrayList(int row)
	{
		ArrayList cells = new ArrayList();
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			cells.add(GValidator.fillPattern(GValidator.columnPart(selectedValue, "c" + c), exportValueAt(row, c)));
		}
		String pattern = GValidator.columnPart(selectedValue, "r");
		StringBuffer rowExport = new StringBuffer();
		if (pattern == null)
		{
			for (int c = 0; c < cells.size(); c++) rowExport.append(cells.get(c));
		}
		else if (pattern.contains("%%"))
		{
			// Every "%%" takes the first cell's export; e.g. pattern "[%%]" with cells "a" and "b"
			// gives "[a]".
			rowExport.append(pattern.replace("%%", (String) cells.get(0)));
		}
		else
		{
			// Each "%" takes the next cell; e.g. "A%B%C" with cells x, y gives "AxByC". Surplus
			// cells are dropped and surplus "%" stay empty.
			String[] parts = pattern.split("%", -1);
			for (int i = 0; i < parts.length; i++)
			{
				rowExport.append(parts[i]);
				if (i < parts.length - 1 && i < cells.size()) rowExport.append(cells.get(i));
			}
		}
		ArrayList ret = new ArrayList();
		ret.add(rowExport.toString());
		ret.addAll(cells);
		return ret;
	}

	/** The exports of the rows that are not empty, joined with nothing between. */
	public String export()
	{
		if (!export) return "";
		if (exporter != null) return exporter.getStringValue(this);
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < model.getRowCount(); i++)
		{
			// Blank rows, such as the one a growable table keeps at the end, add nothing.
			if (!isRowEmpty(i)) ret.append(exportRowAsArrayList(i).get(0));
		}
		return ret.toString();
	}

	/** Checks each cell of the rows that are not empty, then the table's expression. */
	public boolean validate()
	{
		// Ends an open edit so the text still in the editor reaches the model before it is
		// checked.
		if (table().isEditing()) table().getCellEditor().stopCellEditing();
		for (int i = 0; validationRule != null && i < model.getRowCount(); i++)
		{
			if (isRowEmpty(i)) continue;
			for (int c = 0; c < model.getColumnCount(); c++)
			{
				String message = GValidator.validate(GValidator.columnPart(validationRule, "c" + c), exportValueAt(i, c));
				if (message != null)
				{
					setProblemCell(i, c, false, message);
					return false;
				}
			}
		}
		// Without a validation rule no cell is checked, but the expression still runs.
		return expression == null || expression.evaluateExpression(this);
	}

	/** Shows the cell and the message. */
	public void setProblemCell(int row, int column, boolean unused, String message)
	{
		JTable t = table();
		// A hidden table is brought into view first, so the selected cell is visible when the
		// message shows.
		if (!t.isShowing()) dialog.bringForward(t);
		t.setRowSelectionInterval(row, row);
		t.setColumnSelectionInterval(column, column);
		dialog.msgAlert(message);
	}
}
