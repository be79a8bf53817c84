// Stand-in for the portal client's workspace context: the request behind a table view, re-run
// to refresh it.
package candle.fw.pres;

import candle.fw.model.PBasedRequest;
import candle.fw.pres.adapters.TableAdapter;

public class Context
{
	private final PBasedRequest request;
	private final TableAdapter view;
	private int refreshes;

	public Context(PBasedRequest request, TableAdapter view)
	{
		this.request = request;
		this.view = view;
	}

	public PBasedRequest getModelRequest()
	{
		return request;
	}

	public void restoreModel(PBasedRequest request, int flags)
	{
		view.setModel(request.run());
		refreshes++;
		System.out.println("table refreshed (" + request.getQueryId() + ")");
	}

	public int getRefreshCount()
	{
		return refreshes;
	}
}
