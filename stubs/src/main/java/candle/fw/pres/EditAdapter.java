// Stand-in for the portal client's editor of a workspace view, which also hears a dialog's Help.
package candle.fw.pres;

public class EditAdapter
{
	public void editHelp(EditEvent evt)
	{
	}
}
