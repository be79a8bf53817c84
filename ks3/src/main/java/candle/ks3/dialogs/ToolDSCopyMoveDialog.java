package candle.ks3.dialogs;

import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Copies or moves data sets to a target volume; its options panel says which, and where to.
 */
public class ToolDSCopyMoveDialog extends ToolBaseDialog {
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
	public ToolDSCopyMoveDialog(Container frame, String originNode, String sub) {
		super(frame, originNode, sub);
	}

	public ToolDSCopyMoveDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		// There is no MOVE verb here; a move is this COPY plus the "DELETE " value that RO_Move
		// carries.
		setToolCommand(Ks3Const.TOOL_FACILITY_DSS, "COPY", "DATASET(INCLUDE(%%))", SUBJECT_DSN);
		super.initDialog();
	}

	protected void setDialogParms() {
		// This is the only dialog here that sets something before the base's setDialogParms()
		// runs: the options panel.
		setOptionPanelSer("TOOL_DSCOPYMOVE_OPTIONS_SER");
		super.setDialogParms();
		setDialogTitle("TOOL_DSCOPYMOVE_TITLE");
		setHelpPage("TOOL_DSCOPYMOVE_TITLE");
	}

	/**
	 * The base fields are loaded first, so these settings override them.
	 */
	protected void loadFieldDef() {
		super.loadFieldDef();
		GComponent gc = newField("RO_Copy");
		// Copy is the default choice.
		gc.setInitState("Selected");
		gc = newField("RO_Move");
		gc.setSelectedValue("DELETE ");
		gc = newField("TFO_Volume");
		// The volume must be 1 to 6 letters, digits, $, # or @; "VOL001" passes and "VOL-01"
		// fails.
		gc.setValidationRule("L[1,6];V[A-Za-z0-9$#@]");
		gc.setSelectedValue("OUTDYNAM(%^U%)");
	}
}
