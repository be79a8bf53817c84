package candle.ks3.dialogs;

import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Deletes removable media data sets.
 */
public class ToolRmmDSDelDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	private String volumes = null;
	private String sequences = null;

	/**
	 * @param frame the owner window
	 * @param originNode the node whose agent runs the command
	 * @param sub the subjects' values, comma separated
	 * @param volumes each data set's volume, comma separated
	 * @param sequences each data set's file sequence number, comma separated
	 */
	public ToolRmmDSDelDialog(Container frame, String originNode, String sub, String volumes, String sequences) {
		super(frame, originNode, sub);
		this.volumes = volumes;
		// The volumes and sequences are set only by this constructor. Through the Hashtable
		// constructor both stay null.
		this.sequences = sequences;
	}

	public ToolRmmDSDelDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		// The data set name fills "%% ". The trailing space separates it from the VOLUME part.
		setToolCommand(Ks3Const.TOOL_FACILITY_RMM, "DELETEDATASET", "%% ", SUBJECT_RMMDSN);
		// Each entry is named by its volume and file sequence too: from the handler's values,
		// else from the rows.
		if (getDataForRestore() == null) {
			// "VOLUME(%%) " ends in a space so that the SEQUENCE part added next is kept apart
			// from it.
			addSubject("%SUB02%", SUBJECT_RMMVOL, "VOLUME(%%) ", volumes);
			addSubject("%SUB03%", SUBJECT_RMMFILESEQ, "SEQUENCE(%%)", sequences);
		}
		super.initDialog();
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_RMMDSDEL_TITLE");
		setHelpPage("TOOL_RMMDSDEL_TITLE");
	}
}
