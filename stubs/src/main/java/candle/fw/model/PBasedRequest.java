// Stand-in for the portal client's data request: a named query with its variables, answered by
// the node's agent (the agent replacement in ks3agent).
package candle.fw.model;

import ks3agent.StorageAgent;

public class PBasedRequest
{
	private final String queryId;
	private final String[] variables;
	private final String[] values;

	public PBasedRequest(String queryId, String[] variables, String[] values)
	{
		this.queryId = queryId;
		this.variables = variables;
		this.values = values;
	}

	public String getQueryId()
	{
		return queryId;
	}

	/** Sends the request and answers the agent's table. */
	public PBasedTable run()
	{
		return StorageAgent.answer(queryId, variables, values);
	}
}
