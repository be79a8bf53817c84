package candle.ks3.generic;

import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * Sends a named query to the agent of a node through the portal and reads its answer.
 */
public class GRetriever
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static Unit unit = null;

	static
	{
		unit = new Unit("GRetriever", "candle.ks3.generic", "$Revision: 1.1 $");
	}

	/**
	 * Runs the query; variables and values pair by index. Answers the agent's table.
	 */
	public static PBasedTable runQuery(String queryId, String[] variables, String[] values)
	{
		Function ras1 = unit.entry(entryOf.Public, "runQuery(" + queryId + ")");
		// The request returns its table here, so the caller waits for the agent's answer.
		PBasedTable result = new PBasedRequest(queryId, variables, values).run();
		return ras1.exitFunction(result);
	}

	public static int getRowCount(PBasedTable table)
	{
		return table.getRowCount();
	}

	public static Object getItem(PBasedTable table, int row, int column)
	{
		return table.getRow(row).getValue(column);
	}
}
