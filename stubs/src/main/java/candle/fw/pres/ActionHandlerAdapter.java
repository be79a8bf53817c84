// Stand-in for the portal client's menu-action handler base: the portal calls isEnabled,
// adjustAction and execute with the workspace context, the selected rows and the menu parameters.
package candle.fw.pres;

import java.util.Hashtable;

public class ActionHandlerAdapter
{
	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
	{
		return true;
	}

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
	{
	}

	public ActionAdapter adjustAction(Hashtable context, Object[] targets, Object[] parms, ActionAdapter act)
	{
		return act;
	}

	public ActionAdapter adjustAction(Hashtable context, Object target, Object[] parms, ActionAdapter act)
	{
		return act;
	}
}
