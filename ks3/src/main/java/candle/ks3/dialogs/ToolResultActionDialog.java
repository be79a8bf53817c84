package candle.ks3.dialogs;

import java.awt.Container;

/**
 * Sends a toolkit action on stored results, "TOOLKIT RESULT ids ACTION" (DELETE, REMOVEDETAIL,
 * CANCEL), where an id is "request.result".
 */
public class ToolResultActionDialog extends ToolRequestActionDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	public ToolResultActionDialog(Container owner, String originNode, String ids, String action) {
		super(owner, originNode, ids, action);
		// The kind is set after the parent constructor has run, so any use of kind inside that
		// constructor still sees the parent's value.
		kind = "RESULT";
	}
}
