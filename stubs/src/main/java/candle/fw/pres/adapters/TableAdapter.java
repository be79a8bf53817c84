// Stand-in for the portal client's table view of a workspace: its model and its context.
package candle.fw.pres.adapters;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.pres.Context;

public class TableAdapter
{
	private PBasedModel model;
	private final Context context;

	public TableAdapter(PBasedModel model, PBasedRequest request)
	{
		this.model = model;
		this.context = new Context(request, this);
	}

	public Context getContext()
	{
		return context;
	}

	public PBasedModel getModel()
	{
		return model;
	}

	public void setModel(PBasedModel model)
	{
		this.model = model;
	}
}
