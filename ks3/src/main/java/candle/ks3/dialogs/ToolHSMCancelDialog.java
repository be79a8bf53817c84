/*
 * Builds a storage manager CANCEL command, one REQUEST(number) for each request number. The
 * constructor that takes comma-separated lists also writes a text description, one line per
 * request. setupPanels then puts that text into the action description area. The constructor that
 * takes rows leaves the description null, and the area keeps its default text.
 */
package candle.ks3.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Cancels queued or active storage manager requests, one cancel a request; the description
 * lists each request's type, data set or volume, and job.
 */
public class ToolHSMCancelDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	static Unit unit = new Unit("ToolHSMCancelDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");

	private String description = null;

	/**
	 * The lists are comma separated, one entry a request.
	 */
	public ToolHSMCancelDialog(Container frame, String originNode, String requestNumbers,
			String jobNames, String types, String dataSetNames, String volsers) {
		super(frame, originNode, requestNumbers);
		// A limit of -1 keeps trailing empty entries, so the lists line up by index. Each list
		// needs at least as many entries as the request numbers.
		String[] numbers = requestNumbers.split(COL_SEP, -1);
		String[] jobs = jobNames.split(COL_SEP, -1);
		String[] kinds = types.split(COL_SEP, -1);
		String[] names = dataSetNames.split(COL_SEP, -1);
		String[] volumes = volsers.split(COL_SEP, -1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < numbers.length; i++) {
			// A blank data set name falls back to the volume. For example "12", "RECALL", blank
			// name, volume "VOL001", job "JOB1" gives "12 RECALL VOL001 (JOB1)".
			sb.append(numbers[i] + " " + kinds[i] + " " + (names[i].trim().length() != 0 ? names[i] : volumes[i]).trim()
				+ " (" + jobs[i].trim() + ")\n");
		}
		// The trim drops the last newline.
		description = sb.toString().trim();
	}

	public ToolHSMCancelDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	protected void initDialog() {
		setToolCommand(Ks3Const.TOOL_FACILITY_HSM, "CANCEL", "REQUEST(%%)", "REQ_NUM");
		super.initDialog();
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_HSMCANCEL_TITLE");
		setHelpPage("TOOL_HSMCANCEL_TITLE");
	}

	protected void setupPanels() {
		Function function = unit.entry(entryOf.Public, "setupPanels()");
		super.setupPanels();
		// The text is written only after super.setupPanels, since that call creates the component
		// it goes into.
		if (description != null) {
			getGComponent("TAActionDescription").setText(description);
		}
		function.exit();
	}
}
