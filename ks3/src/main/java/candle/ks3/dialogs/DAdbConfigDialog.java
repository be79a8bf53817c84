package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

/**
 * The data set attribute database configuration of a node: the interval of its data import,
 * read from and saved to the node's agent; read-only without the modify permission.
 */
public class DAdbConfigDialog extends GDialog implements KfwIds, Ks3Ids
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static Unit unit = null;

	static
	{
		unit = new Unit("DAdbConfigDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
	}

	private static final String TFINTERVAL = "TFInterval";
	/**
	 * TFINTERVAL names the returned field, the field created in loadFieldDef and the source of the
	 * DAINTV update value, so these three must keep the same key.
	 */
	private static final String[][] queryParms = {{"NODE", "node", "S"}};
	private static final String[][] queryReturnFields = {{TFINTERVAL, "", "%0%"}};
	private static final String[][] updateQueryParms = {{"NODE", "node", "S"}, {"DAINTV", TFINTERVAL, ""}};

	protected GComponent gcInterval = null;

	/**
	 * @param owner the portal window
	 * @param model the data model (not used)
	 * @param originNode the node whose agent keeps the configuration
	 * @param context the workspace context
	 */
	public DAdbConfigDialog(Container owner, PBasedModel model, String originNode, Hashtable context)
	{
		super(owner, 11, context, null);
		setOriginNode(originNode);
	}

	protected void setDialogParms()
	{
		Function ras1 = unit.entry(entryOf.Public, "setDialogParms()");
		setAppBundle(Ks3Bundle.getBundle());
		setMsgBundle(Ks3Bundle.getBundle());
		setDialogTitle("DA_CONFIG_TITLE");
		setHelpPage("DA_CONFIG_HELP");
		setSinglePanel();
		setPermissionPath(Ks3Const.PERMIT_KS3_DA_CONFIG_MODIFY);
		addPanel("DA_CONFIG_PANEL_SER", appBundle.getString("DA_CONFIG_TITLE"), null);
		// All of these settings are made before super.setDialogParms, which runs last.
		setInputQuery("KS3_DA_CONFIG_QUERY", queryParms);
		setInputParms(queryReturnFields);
		setOutputQuery("KS3_DA_CONFIG_UPDATE", updateQueryParms);
		super.setDialogParms();
		ras1.exit();
	}

	protected void loadFieldDef()
	{
		// The interval field is created after super.loadFieldDef.
		super.loadFieldDef();
		gcInterval = newField(TFINTERVAL);
		// The rule is built from the two Ks3Const bounds; for example, bounds of 5 and 360 give
		// "R[5,360]".
		gcInterval.setValidationRule("R[" + Ks3Const.MIN_INTERVAL_MINUTES + "," + Ks3Const.MAX_INTERVAL_MINUTES + "]");
		gcInterval.setConversionRule("TA[ ]");
	}
}
