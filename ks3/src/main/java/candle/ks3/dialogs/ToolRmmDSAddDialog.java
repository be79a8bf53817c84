package candle.ks3.dialogs;

import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Adds a data set, named on its options panel, to a removable volume.
 */
public class ToolRmmDSAddDialog extends ToolBaseDialog {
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
	 * @param sub the volume serial
	 */
	public ToolRmmDSAddDialog(Container frame, String originNode, String sub) {
		super(frame, originNode, sub);
	}

	public ToolRmmDSAddDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		// The volume serial fills "%%" in VOLUME(%%). The command's subject is the volume, while
		// the data set name comes from the options panel.
		setToolCommand(Ks3Const.TOOL_FACILITY_RMM, "ADDDATASET", "VOLUME(%%)", SUBJECT_RMMVOL);
		super.initDialog();
	}

	protected void setDialogParms() {
		// The option panel is named before the parent's setDialogParms runs. The title and help
		// page are set after it.
		setOptionPanelSer("TOOL_RMMDSADD_OPTIONS_SER");
		super.setDialogParms();
		setDialogTitle("TOOL_RMMDSADD_TITLE");
		setHelpPage("TOOL_RMMDSADD_TITLE");
	}

	protected void loadFieldDef() {
		super.loadFieldDef();
		GComponent gc = newField("TFO_DSName");
		gc.setValidationRule("P[DSN]");
		gc.setSelectedValue("%^U% ");
	}

	/** The data set's name comes first, before the volume. */
	protected String getCommandString() {
		if (isAdhoc()) {
			return super.getCommandString();
		}
		// Ad hoc commands keep the parent's layout. Otherwise the name is followed by the options
		// and then the subject, with no separator added between the options and the subject.
		return mendCommandString(getCommandName() + " " + getOptionsString() + getSubjectString());
	}
}
