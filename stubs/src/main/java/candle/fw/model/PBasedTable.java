// Stand-in for the portal client's table model: columns are Attributes ("-1020" column id,
// "-16009" caption, "-16002" table name), rows hold one value a column.
package candle.fw.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PBasedTable extends PBasedModel
{
	private final Vector columns = new Vector();
	private final List<Row> rows = new ArrayList<Row>();

	/** A table whose columns are the named attributes of one table. */
	public PBasedTable(String tableName, String[] columnIds, String[] captions)
	{
		for (int i = 0; i < columnIds.length; i++)
		{
			Attribute a = new Attribute();
			a.setProperty("-16002", tableName);
			a.setProperty("-1020", columnIds[i]);
			a.setProperty("-16009", captions == null ? columnIds[i] : captions[i]);
			columns.add(a);
		}
	}

	public Vector getColumns()
	{
		return columns;
	}

	public Row addRow(Object[] values)
	{
		Row row = new Row(values);
		rows.add(row);
		return row;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public Row getRow(int index)
	{
		return rows.get(index);
	}

	public class Row
	{
		private final Object[] values;

		Row(Object[] values)
		{
			this.values = values;
		}

		public PBasedTable getTable()
		{
			return PBasedTable.this;
		}

		public Object getValue(int column)
		{
			return column < values.length ? values[column] : null;
		}
	}
}
