package candle.ks3.dialogs;

import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Changes removable media data sets.
 */
public class ToolRmmDSChgDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	private String volumes = null;

	/**
	 * @param frame the owner window
	 * @param originNode the node whose agent runs the command
	 * @param sub the subjects' values, comma separated
	 * @param volumes each data set's volume, comma separated
	 */
	public ToolRmmDSChgDialog(Container frame, String originNode, String sub, String volumes) {
		super(frame, originNode, sub);
		// The volumes are set only by this constructor. Through the Hashtable constructor they
		// stay null.
		this.volumes = volumes;
	}

	public ToolRmmDSChgDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		// The data set name is the main subject. The trailing space in "%% " keeps it apart from
		// the VOLUME part that follows.
		setToolCommand(Ks3Const.TOOL_FACILITY_RMM, "CHANGEDATASET", "%% ", SUBJECT_RMMDSN);
		// Each entry is named by its volume too: from the handler's values, else from the rows.
		if (getDataForRestore() == null) {
			addSubject("%SUB02%", SUBJECT_RMMVOL, "VOLUME(%%)", volumes);
		}
		super.initDialog();
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_RMMDSCHG_TITLE");
		setHelpPage("TOOL_RMMDSCHG_TITLE");
	}
}
