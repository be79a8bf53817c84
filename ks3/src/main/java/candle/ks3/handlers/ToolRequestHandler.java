package candle.ks3.handlers;

import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Context;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolRequestActionDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * This is a popup menu handler class that handles deleting, resubmitting or purging the results of an existing request.
 * 
 * <p>The isEnabled method decides whether the menu entry is available.
 * <p>The dialog is chosen by the first menu parameter.
 */

public class ToolRequestHandler extends ActionHandlerAdapter implements Ks3Ids {

	public static final String copyright =
		"\nLicensed Materials - Property of Acme Ltd." +
		"\n5698-A46" +
		"\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved" +
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with" +
		"\nAcme Ltd.\n";

	static Unit unit = null;
	private static final Bundle local_bundle;

	static {
		unit = new Unit(ToolRequestHandler.class.getSimpleName(), "candle.ks3.handlers", "$Revision: 1.1 $");
		local_bundle = Ks3Bundle.getBundle();
	}

	/**
	 * Determines if action should be enabled.
	 * 
	 * <p>The only validation performed is for valid authorization.
	 * 
	 * @param context hashtable containing the system context.
	 * @param targets data objects containing information.
	 * @param parms parameters supplied with the menu definition.
	 * @param index row index.
	 * @return true if associated with valid authority else false.
	 */

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function function = null;
		function = unit.entry(entryOf.Public, "isEnabled"); //$NON-NLS-1$

		boolean ret = Util.canViewToolKit();

		function.exitFunction(ret);
		return ret;
	}

	/**
	 * Handles menu selection and invokes the appropriate dialog.
	 * 
	 * @param context hashtable containing the system context.
	 * @param targets data objects containing information.
	 * @param parms parameters that is supplied with the menu definition.
	 * @param index row index.
	 */

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function function = null;
		function = unit.entry(entryOf.Public, "execute"); //$NON-NLS-1$

		if (parms.length == 0) {
			function.print("Error: No parameter, exit without dialog."); //$NON-NLS-1$
			function.exit();
			return;
		}

		try {
			Container owner = GDialogUtils.getTEPContainerFromContext(context);
			StringBuffer sRequest = new StringBuffer();

			Object target = null;
			for (int i=0; i < targets.length; i++) {
				if (i!=0) sRequest.append(",");
				target = targets[i];
				sRequest.append(Util.getValueFromTableRow((PBasedTable.Row)target, "REQUESTID")); //$NON-NLS-1$
			}
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");

			// Check to see which version of the agent we have
			int agentVer = 0;
			// An empty or missing origin node leaves the version at 0, which takes the older plain
			// SUBMIT path instead of calling the version lookup.
			if ((sOriginNode != null) && (sOriginNode.length() != 0)) {
				agentVer = Util.getAgentVersionNum(sOriginNode);
			}

			GDialog theDialog = null;
			String sParm1 = (String)parms[0];
			if (sParm1.equals("TOOL_RDELETE"))
			{
				theDialog = new ToolRequestActionDialog (null, sOriginNode, sRequest.toString(), "DELETE");	//$NON-NLS-1$
			}
			//resubmit using gui options if the agent version is 6 or above
			else if (sParm1.equals("TOOL_RSUBMIT"))
			{
				// Resubmitting with saved GUI options works on one request at a time, so a
				// multiple selection is refused only for agents at version 6 or above. Older
				// agents accept the whole comma-separated list. This return skips function.exit().
				if ((targets.length != 1) && (agentVer >= 6)) {
					String msg = local_bundle.getString("KS3U001E");
					JOptionPane.showMessageDialog(null, msg);
					return;
				} else {
					if (agentVer >= 6){
						// Only the options-fetch dialog gets the workspace container as owner; the
						// other dialogs are built with a null owner.
						theDialog = new ToolRequestActionDialog (owner, sOriginNode, sRequest.toString(), "GET_GUI_OPTIONS");
					} else {
						theDialog = new ToolRequestActionDialog (null, sOriginNode, sRequest.toString(), "SUBMIT");
					}
				}
			}
			else if (sParm1.equals("TOOL_RPURGE"))
			{
				theDialog = new ToolRequestActionDialog (null, sOriginNode, sRequest.toString(), "PURGERESULTS");
			}

			if (theDialog == null) {
				function.print("Error: Incorrect parameter, exit without action."); //$NON-NLS-1$
				function.exit();
				return;
			}

			if (function.isTracing(classOf.Detail))
				function.print("Performing "+sParm1+" on "+sRequest.toString()); //$NON-NLS-1$ //$NON-NLS-2$

			theDialog.start();
			// The dialog's client-side state is pushed into the model before the refresh and the
			// options lookup below. The options read after this depend on it having run.
			theDialog.updateModelFromClient();

			// refresh the workspace table after a delete
			if (sParm1.equals("TOOL_RDELETE")) {
				// The one-second pause gives the agent time to process the delete before the table
				// is reloaded; without it the refresh may still show the deleted rows.
				Thread.sleep(1000); // sleep for one second
				// The table adapter is looked up under this context key. A missing adapter or
				// context simply skips the refresh.
				Object oo = context.get("-4301"); // table adapter key

				if ( (oo != null) && (oo instanceof TableAdapter) ) {
					TableAdapter tableAdapter = (TableAdapter) oo;
					Context WSContext = tableAdapter.getContext();

					if ( WSContext != null) {
						PBasedRequest modelRequest = WSContext.getModelRequest();
						WSContext.restoreModel(modelRequest, 0);
					}
				}
			}
			//begin handling gui options resubmit
			if (agentVer < 6) return;
			if (sParm1.equals("TOOL_RSUBMIT")) {
				String guioptions = ((ToolRequestActionDialog)theDialog).getGuiOptions();
				// Options saved by the V410 dialog class cannot be rebuilt, so the request is
				// resubmitted from its stored static data through a second SUBMIT action.
				if (GDialog.getPersistedClassName(guioptions).equals("V410")) {
					//resubmit with the static request data
					ToolRequestActionDialog theAction = new ToolRequestActionDialog(null, sOriginNode, sRequest.toString(), "SUBMIT"); //$NON-NLS-1$
					if (theAction != null) {
						theAction.setUseStaticData(true);
						theAction.start();
						theAction.updateModelFromClient();
					}
					return;
				} else {
					// Any other stored options are rebuilt into their original dialog, seeded with
					// the request list. A null result means reconstruction failed, and the user
					// gets an error instead of silence.
					GDialog gd = GDialogUtils.reconstructDialog(guioptions, 11, sRequest.toString(), context, targets, "__REQ_RESUBMIT");
					if (gd == null){
						String title = local_bundle.getString("SUBMITCMD_TITLE");
						String msg = local_bundle.getString("KS3U011E");
						GDialogUtils.showMessage(null, title, msg, JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		catch (Exception oops)
		{
			oops.printStackTrace();
		}
		function.exit();
	}

	/**
	 * Handles menu selection and forwards to the execute method.
	 * 
	 * @param context hashtable containing the system context.
	 * @param target data object containing information.
	 * @param parms parameters that is supplied with the menu definition.
	 */

	public void execute(Hashtable context, Object target, Object[] parms) {
		Object[] targets = new Object[1];
		targets[0] = target;
		execute(context, targets, parms, 0);
	}
}
