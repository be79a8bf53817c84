// Stand-in for the portal client's navigator: the node the user has selected.
package candle.fw.pres;

import candle.fw.model.PBasedModel;

public class Navigator
{
	private static final Navigator navigator = new Navigator();
	private PBasedModel selected;

	public static Navigator getNavigator()
	{
		return navigator;
	}

	public PBasedModel getSelectedModel()
	{
		return selected;
	}

	public void setSelectedModel(PBasedModel selected)
	{
		this.selected = selected;
	}
}
