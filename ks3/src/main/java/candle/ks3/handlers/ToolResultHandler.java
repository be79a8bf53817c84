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
import candle.ks3.dialogs.ToolResultActionDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * This is a popup menu handler class that handles result deletion, detail removal, cancel and resubmit options.
 * 
 * <p>The isEnabled method decides whether the menu entry is available.
 * <p>The dialog is chosen by the first menu parameter.
 * <p>Only one dialog will ever be generated.
 */

public class ToolResultHandler extends ActionHandlerAdapter implements Ks3Ids {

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
		unit = new Unit(ToolResultHandler.class.getSimpleName(), "candle.ks3.handlers", "$Revision: 1.1 $"  );
		local_bundle = Ks3Bundle.getBundle();
	}

	/**
	 * Determines if action should be enabled.
	 * 
	 * <p>Besides authorization, TOOL_SSUBMIT requires an agent version of 6 or above.
	 * 
	 * @param context hashtable containing the system context.
	 * @param targets data objects containing information.
	 * @param parms parameters supplied with the menu definition.
	 * @param index row index.
	 * @return true if associated with valid authority and passed any other validations else false.
	 */

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function function = null;
		function = unit.entry(entryOf.Public, "isEnabled"); //$NON-NLS-1$

		boolean ret = Util.canViewToolKit();

		//ensure agent version is 6 or above for TOOL_SSUBMIT
		if (ret) {
			// This reads parms[0] without a length check, so an empty parameter array here throws,
			// unlike in execute.
			String sParm1 = (String)parms[0];
			if (sParm1 != null && sParm1.equals("TOOL_SSUBMIT")) {
				final String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
				int agentVer = 0;
				// A missing origin node counts as version 0, which disables TOOL_SSUBMIT rather
				// than failing.
				if ((sOriginNode != null) && (sOriginNode.length() != 0)) {
					agentVer = Util.getAgentVersionNum(sOriginNode);
				}
				if (agentVer < 6)
					ret = false;
			}
		}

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
			StringBuffer sResult = new StringBuffer();

			Object target = null;
			for (int i=0; i < targets.length; i++) {
				if (i!=0) sResult.append(",");
				target = targets[i];
				sResult.append(Util.getValueFromTableRow((PBasedTable.Row)target, "REQUESTID")); //$NON-NLS-1$
				// Each entry is written as request id dot result id, for example "12.3,12.4" for
				// two results of request 12.
				sResult.append("." + Util.getValueFromTableRow((PBasedTable.Row)target, "RESULTID")); //$NON-NLS-1$
			}
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");

			GDialog theDialog = null;
			String sParm1 = (String)parms[0];

			if (sParm1.equals("TOOL_SDELETE"))
			{
				theDialog = new ToolResultActionDialog (null, sOriginNode, sResult.toString(), "DELETE"); //$NON-NLS-1$
			}
			else if (sParm1.equals("TOOL_SREMOVE"))
			{
				theDialog = new ToolResultActionDialog (null, sOriginNode, sResult.toString(), "REMOVEDETAIL"); //$NON-NLS-1$
			}
			else if (sParm1.equals("TOOL_SCANCEL"))
			{
				theDialog = new ToolResultActionDialog (null, sOriginNode, sResult.toString(), "CANCEL"); //$NON-NLS-1$
			}
			else if (sParm1.equals("TOOL_SSUBMIT"))
			{
				//resubmit the owning request using its gui options
				if (targets.length != 1) {
					String msg = local_bundle.getString("KS3U001E");
					JOptionPane.showMessageDialog(null, msg);
					return;
				} else {
					String sRequest = sResult.toString();
					// The text before the first dot is the owning request id, so for "12.3" the
					// request "12" is resubmitted. Because the selection has one row here, only
					// one id is present.
					int iDot = sRequest.indexOf('.');
					if (iDot != -1) {
						sRequest = sRequest.substring(0, iDot);
					}
					theDialog = new ToolRequestActionDialog (null, sOriginNode, sRequest, "GET_GUI_OPTIONS");
				}
			}
			if (theDialog == null) {
				function.print("Error: Incorrect parameter, exit without action."); //$NON-NLS-1$
				function.exit();
				return;
			}

			if (function.isTracing(classOf.Detail))
				function.print("Performing "+sParm1+" on "+sResult.toString()); //$NON-NLS-1$ //$NON-NLS-2$

			theDialog.start();
			theDialog.updateModelFromClient();

			// refresh the workspace table after a delete or cancel
			if (sParm1.equals("TOOL_SDELETE") || sParm1.equals("TOOL_SCANCEL")) {
				Thread.sleep(1000); // sleep for one second
				Object oo = context.get("-4301"); // table adapter key

				if ( (oo != null) && (oo instanceof TableAdapter) ) {
					TableAdapter tableAdapter = (TableAdapter) oo;
					Context WSContext = tableAdapter.getContext();

					if ( WSContext != null) {
						PBasedRequest modelRequest = WSContext.getModelRequest();
						WSContext.restoreModel(modelRequest, 0);
					}
				}
			} else if (sParm1.equals("TOOL_SSUBMIT")){
				//begin handling gui options resubmit
				String guioptions = ((ToolRequestActionDialog)theDialog).getGuiOptions();
				if (GDialog.getPersistedClassName(guioptions).equals("V410")) {
					//options of this kind cannot be resubmitted from a result
					String msg = local_bundle.getString("KS3U016E");
					JOptionPane.showMessageDialog(null, msg);
					return;
				} else {
					// The full request.result string is passed, not the trimmed request id,
					// together with a result-specific marker.
					GDialog gd = GDialogUtils.reconstructDialog(guioptions, 11, sResult.toString(), context, targets, "__RES_RESUBMIT");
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
