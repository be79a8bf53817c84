package candle.ks3.dialogs;

import java.util.Hashtable;

/**
 * A command the user writes, on the command panel; an edited toolkit request is saved as one.
 */
public class ToolAdhocCommandDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	public ToolAdhocCommandDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
		adhoc = true;
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_ADHOC_TITLE");
		setHelpPage("TOOL_ADHOC_TITLE");
	}
}
