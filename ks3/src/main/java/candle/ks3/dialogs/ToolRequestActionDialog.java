package candle.ks3.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Container;

/**
 * Sends a toolkit action on stored requests, "TOOLKIT REQUEST ids ACTION" (DELETE, SUBMIT,
 * PURGERESULTS, GET_GUI_OPTIONS), after a META block with the user's credentials. It asks the
 * user nothing, so start() opens no window; updateModelFromClient() sends the action.
 */
public class ToolRequestActionDialog extends ToolBaseDialog {
	public static final String copyright =
        "\n" +
        "Licensed Materials - Property of Samplesoft\n" +
        "5698-A46\n" +
        "Copyright Samplesoft 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Samplesoft.\n";

	static Unit unit = new Unit("ToolRequestActionDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");

	/**
	 * export() writes it right after TOOLKIT.
	 */
	protected String kind = "REQUEST";
	private String ids = null;
	private String action = null;

	/**
	 * @param owner the owner window
	 * @param originNode the node whose agent keeps the requests
	 * @param ids the ids, comma separated
	 * @param action the action
	 */
	public ToolRequestActionDialog(Container owner, String originNode, String ids, String action) {
		super(owner, originNode, ids);
		// The ids are also the base's subject string and are sent exactly as given, commas
		// included.
		this.ids = ids;
		this.action = action;
	}

	/** Readies the action's query; there is nothing to show. */
	public void start() {
		Function function = unit.entry(entryOf.Public, "start()");
		// The toolkit version picks which query carries the action.
		setOutputQuery(isToolkitV2() ? COMMAND_QUERY_NAME2 : COMMAND_QUERY_NAME);
		function.exit();
	}

	public String export() {
		// With ids "3,4" and DELETE, the META block is followed by "TOOLKIT REQUEST 3,4 DELETE".
		return "<STORAGE-TOOLKIT><META>" + getCredentialString() + "</META></STORAGE-TOOLKIT>"
			+ "TOOLKIT " + kind + " " + ids + " " + action;
	}

	/** The GUI options the agent answered for GET_GUI_OPTIONS. */
	public String getGuiOptions() {
		// This holds the options only after a GET_GUI_OPTIONS action has run; otherwise it is
		// whatever the query returned.
		return getQueryRtnData();
	}
}
