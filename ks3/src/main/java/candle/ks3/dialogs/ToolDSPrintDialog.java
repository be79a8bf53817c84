package candle.ks3.dialogs;

import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Prints data sets.
 */
public class ToolDSPrintDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	/**
	 * @param frame the owner window
	 * @param originNode the node whose agent runs the command
	 * @param sub the subjects' values, comma separated
	 */
	public ToolDSPrintDialog(Container frame, String originNode, String sub) {
		super(frame, originNode, sub);
	}

	public ToolDSPrintDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		// PRINT goes to the IDCAMS facility, not HSM or DSS, with the names inside INDATASET(%%).
		setToolCommand(Ks3Const.TOOL_FACILITY_IDCAMS, "PRINT", "INDATASET(%%)", SUBJECT_DSN);
		super.initDialog();
	}

	protected void setDialogParms() {
		// The title and help page are set after the base's parameters, so they override them.
		super.setDialogParms();
		setDialogTitle("TOOL_DSPRINT_TITLE");
		setHelpPage("TOOL_DSPRINT_TITLE");
	}
}
