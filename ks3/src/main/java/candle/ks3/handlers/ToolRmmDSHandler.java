package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolRmmDSAddDialog;
import candle.ks3.dialogs.ToolRmmDSChgDialog;
import candle.ks3.dialogs.ToolRmmDSDelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * This is a popup menu handler class that handles adding, changing and deleting datasets for a volume.
 * 
 * <p>The isEnabled method decides whether the menu entry is available.
 * <p>The dialog is chosen by the first menu parameter.
 * <p>Only one dialog will ever be generated.
 */

public class ToolRmmDSHandler extends ActionHandlerAdapter implements Ks3Ids {
 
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
		unit = new Unit(ToolRmmDSHandler.class.getSimpleName(), "candle.ks3.handlers", "$Revision: 1.1 $");
		local_bundle = Ks3Bundle.getBundle();
	}
	
	
	/**
	 * Determines if action should be enabled.
	 * 
	 * @param context hashtable containing the system context.
	 * @param targets data objects containing information.
	 * @param parms parameters supplied with the menu definition.
	 * @param index row index.
	 * @return true if authorized and the agent version is 2 or above, else false.
	 */

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
	{
		Function function = null;
		function = unit.entry(entryOf.Public, "isEnabled"); //$NON-NLS-1$
		
		boolean ret = Util.canViewToolKit();
		if (ret) {
			// Only the first row's origin node decides the version gate; it must be 2 or above.
			final String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE"); 
			ret = ( Util.getAgentVersionNum(sOriginNode)>=2 );
		}

		function.exitFunction(ret);
		return ret;
	}

	/**
	 * Executes action based on selection.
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
 		    final String sParm1 = (String)parms[0];
 		    
			// Each buffer that the action reads holds one value a row, with commas between the rows.
			final StringBuffer sDSName   = new StringBuffer();
			final StringBuffer sVolser      = new StringBuffer();
			final StringBuffer sFileSeq    = new StringBuffer();
			

			Object target = null;
			for (int i=0; i < targets.length; i++) {
				if (i!=0) 
				{
					sDSName.append(",");				
					sVolser.append(",");
					sFileSeq.append(",");
				}
				target = targets[i];
							
				// Add needs only the volume serial of the row. The other two data set names stay
				// empty for this action.
				if (sParm1.equals("TOOL_RMMDSADD_ID"))
				{
					sVolser.append(Util.getValueFromTableRow((PBasedTable.Row)target, "VOLSER")); 
				}
				else if (sParm1.equals("TOOL_RMMDSCHG_ID"))
				{
					sDSName.append(Util.getValueFromTableRow((PBasedTable.Row)target, "DSN")); 			
					sVolser.append(Util.getValueFromTableRow((PBasedTable.Row)target, "VOLSER")); 
				}
				else
				{  
					sDSName.append(Util.getValueFromTableRow((PBasedTable.Row)target, "DSN")); 			
					sVolser.append(Util.getValueFromTableRow((PBasedTable.Row)target, "VOLSER")); 
					sFileSeq.append(Util.getValueFromTableRow((PBasedTable.Row)target, "FILESEQ")); 
				}
		
			}
			
			final String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE"); 
			
			GDialog theDialog = null;
			if (sParm1.equals("TOOL_RMMDSADD_ID")) 
			{
				// Using Add  (for add Dataset, no multi selections)
				if (targets.length != 1) {
					singleRowOnly();
				}
				else 
				{
					theDialog = new ToolRmmDSAddDialog (null, sOriginNode, sVolser.toString());
				}
			} 
			else if (sParm1.equals("TOOL_RMMDSCHG_ID")) 
			{
				// Using Change (for change Dataset name)
				theDialog = new ToolRmmDSChgDialog (null, sOriginNode, sDSName.toString(), sVolser.toString());
			}
			else if (sParm1.equals("TOOL_RMMDSDEL_ID")) 
			{
				// Using Delete (for multiple datasets)
				theDialog = new ToolRmmDSDelDialog (null, sOriginNode, sDSName.toString(), sVolser.toString(), sFileSeq.toString());
			}

			if (theDialog == null) {
				function.print("Error: Incorrect parameter, exit without dialog."); //$NON-NLS-1$
				function.exit();
				return;
			}
			theDialog.setDataTargets(targets);
			theDialog.start();
		}
		catch (Exception oops)
		{
			oops.printStackTrace();
		}
		function.exit();
	}

	/**
	 * Handles menu selection.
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
	 

	/**
	 * Shows the KS3U001E message with no owner window; it is public, so it can be called from
	 * outside this class.
	 */
	public void singleRowOnly() {
		// get the message
		String msg = local_bundle.getString("KS3U001E");		
		JOptionPane.showMessageDialog(null, msg);
	}

}
