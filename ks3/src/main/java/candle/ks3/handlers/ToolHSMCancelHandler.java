package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolHSMCancelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is a popup menu handler class that handles canceling outstanding HSM requests specified in the
 * selected rows.
 * 
 * <p>The isEnabled method decides whether the menu entry is available.
 * <p>The dialog is chosen by the first menu parameter.
 * <p>Only one dialog will be generated.
 */

public class ToolHSMCancelHandler extends ActionHandlerAdapter implements Ks3Ids {

	public static final String copyright =
		"\nLicensed Materials - Property of Acme Ltd." +
		"\n5698-A46" +
		"\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved" +
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with" +
		"\nAcme Ltd.\n";

	static Unit unit = null;
	private static final Bundle local_bundle;

	private static final String queuedstatus = "0";
	private static final String activestatus = "1";

	private static final String ENUM_RECALL  = "3";
	private static final String ENUM_RECOVER = "5";
	private static final String ENUM_MIGRATE = "6";
	private static final String ENUM_BACKUP  = "7";
	private static final String ENUM_DUMP    = "255";

	private static final String RECALL  = "RECALL";
	private static final String RECOVER = "RECOVER";
	private static final String MIGRATE = "MIGRATE";
	private static final String BACKDS  = "BACKDS";
	private static final String BACKVOL = "BACKVOL";
	private static final String DUMP    = "DUMP";

	static {
		unit = new Unit(ToolHSMCancelHandler.class.getSimpleName(), "candle.ks3.handlers", "$Revision: 1.1 $"); //$NON-NLS-1$ //$NON-NLS-2$
		local_bundle = Ks3Bundle.getBundle();
	}

	/**
	 * Determines if action is valid and should be displayed on menu.
	 * 
	 * @param context hashtable containing the system context.
	 * @param targets data objects containing information.
	 * @param parms parameters supplied with the menu definition.
	 * @param index row index.
	 * @return false if not authorized, the agent version is below 2 or a status is not "Queued" or "Active", else true.
	 */

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function function = null;
		function = unit.entry(entryOf.Public, "isEnabled"); //$NON-NLS-1$

		boolean ret = Util.canViewToolKit();

		//ensure agent version is 2 or above
		if (ret) {
			// Only the first selected row is consulted for the origin node, so every selected row
			// is assumed to come from the same agent; a targets array with no rows fails here with
			// an index exception.
			final String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
			ret = (Util.getAgentVersionNum(sOriginNode) >= 2);
		}

		//ensure status is Queuedstatus or Activestatus
		if (ret)
		{
			Object target = null;
			String thisStatus = null;
			for (int i = 0; i < targets.length; i++) {
				target = targets[i];
				thisStatus = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_STATUS");

				// Every selected row must be queued or active; one row in any other status
				// disables the entry for the whole selection. A row with no REQ_STATUS value would
				// throw here.
				if (!thisStatus.equals(queuedstatus) && !thisStatus.equals(activestatus))
				{
					ret = false;
					break;
				}
			}

		}

		function.exitFunction(ret);
		return ret;
	}

	/**
	 * Handles menu selection and invokes the appropriate dialog.
	 * 
	 * <p>Duplicate request numbers among the selected rows are skipped.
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
			String sReqNum     = "";
			String sReqJobn    = "";
			String sReqType    = "";
			String sReqDsname  = "";
			String sReqVolser  = "";

			String thisReqNum     = null;
			String thisReqJobn    = null;
			String thisReqType    = null;
			String thisReqDsname  = null;
			String thisReqVolser  = null;
			Object target   = null;
			StringTokenizer st = null;
			boolean foundDup = false;

			for (int i=0; i < targets.length; i++) {
				foundDup = false;
				target = targets[i];

				thisReqNum = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_NUM");
				// The tokenizer is rebuilt from the growing list on each row, so the duplicate
				// check compares against every request number already accepted, at a cost that
				// grows with the square of the selection size.
				st = new StringTokenizer(sReqNum, ",");
				while (st.hasMoreTokens())
				{
					if (thisReqNum.equals(st.nextToken())) {
						foundDup = true;
						break;
					}
				}
				if (!foundDup) {
					// The separator is keyed to the row index, not to how many rows were accepted.
					// If the first row is a duplicate (never possible) or a later row is skipped,
					// no comma is added for it, so all five lists stay aligned entry for entry.
					if (i!=0) {
						sReqNum  = sReqNum  + ",";
						sReqJobn = sReqJobn + ",";
						sReqType = sReqType + ",";
						sReqDsname = sReqDsname + ",";
						sReqVolser = sReqVolser + ",";
					}
					sReqNum = sReqNum + thisReqNum;

					thisReqJobn = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_JOBN");
					sReqJobn = sReqJobn + thisReqJobn;

					thisReqDsname = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_DSNAME");
					sReqDsname = sReqDsname + thisReqDsname;

					thisReqVolser = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_VOLSER");
					sReqVolser = sReqVolser + thisReqVolser;

					thisReqType = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_TYPE");
					// Request types arrive as numeric codes and are mapped to the command keywords
					// the dialog expects; the value is trimmed because the column may carry
					// padding.
					if (thisReqType.trim().equals(ENUM_RECALL)) {
						sReqType = sReqType + RECALL;
					} else if (thisReqType.trim().equals(ENUM_MIGRATE)) {
						sReqType = sReqType + MIGRATE;
					} else if (thisReqType.trim().equals(ENUM_DUMP)) {
						sReqType = sReqType + DUMP;
					} else if (thisReqType.trim().equals(ENUM_RECOVER)) {
						sReqType = sReqType + RECOVER;
					} else if (thisReqType.trim().equals(ENUM_BACKUP)) {
						// Backup is the one code that maps to two keywords: an empty data set name
						// means a whole volume was backed up, so BACKVOL is used; otherwise
						// BACKDS.
						if (thisReqDsname.trim().equals("")) {//volume backup
							sReqType = sReqType + BACKVOL;
						} else {
							sReqType = sReqType + BACKDS;
						}
					} else {
						// One unknown type aborts the whole action, with no dialog for any of the
						// other rows, so the five lists are never passed on partly built.
						function.print("Error: Unexpected thisReqType = "+thisReqType.trim()); //$NON-NLS-1$
						function.exit();
						return;
					}
				}
			}
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE"); 

			GDialog theDialog = null;
			String sParm1 = (String)parms[0];
			// Only TOOL_HSM_CANCEL yields a dialog; any other first parameter falls through to the
			// null check below and ends with no action.
			if (sParm1.equals("TOOL_HSM_CANCEL")) {
				theDialog = new ToolHSMCancelDialog (null, sOriginNode, sReqNum, sReqJobn, sReqType, sReqDsname, sReqVolser);
			}
			if (theDialog == null) {
				function.print("Dialog was not created due to incorrect parameter or non-supported actions."); //$NON-NLS-1$
				function.exit();
				return;
			}
			theDialog.setDataTargets(targets);
			theDialog.start();
		} catch (Exception oops) {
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
