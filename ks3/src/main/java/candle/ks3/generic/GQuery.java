/*
 * Pairs each parameter row's query variable with the value its dialog resolves from the row's
 * source and kind, sends the pairs through GRetriever, and keeps the returned table for the count
 * and item accessors.
 */
package candle.ks3.generic;

import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * A dialog's named query: its parameters are rows {queryVariable, source, kind} that the dialog
 * resolves (kind "S" a value of the dialog, "D" a dialog variable, "" a field's export).
 */
public class GQuery
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static Unit unit = null;

	static
	{
		unit = new Unit("GQuery", "candle.ks3.generic", "$Revision: 1.1 $");
	}

	private String queryName = null;
	private String[][] parms = null;
	private GDialog dialog = null;
	/**
	 * Null until runQuery has run, so both counts answer 0 before the first run.
	 */
	private PBasedTable result = null;

	public GQuery(String queryName, String[][] parms, GDialog dialog)
	{
		this.queryName = queryName;
		this.parms = parms;
		this.dialog = dialog;
	}

	public void runQuery()
	{
		Function ras1 = unit.entry(entryOf.Public, "runQuery(" + queryName + ")");
		String[] variables = new String[parms.length];
		String[] values = new String[parms.length];
		for (int i = 0; i < parms.length; i++)
		{
			variables[i] = parms[i][0];
			// Index 1 is the source and index 2 the kind; the dialog turns them into the value
			// that goes in the same slot as the variable taken from index 0.
			values[i] = dialog.resolveQueryParm(parms[i][1], parms[i][2]);
		}
		result = GRetriever.runQuery(queryName, variables, values);
		ras1.exit();
	}

	public int getRowCount()
	{
		return result == null ? 0 : GRetriever.getRowCount(result);
	}

	public int getColumnCount()
	{
		// Counts the columns the result table declares, not the cells of any one row.
		return result == null ? 0 : result.getColumns().size();
	}

	public Object getItem(int row, int column)
	{
		return GRetriever.getItem(result, row, column);
	}
}
