/*
 * Dispatches dataset tool actions to the matching dialog: migrate, backup, recall, recover, copy
 * or move, space release, print and compress. execute joins the selected rows' dataset names into
 * one comma-separated string and takes the origin node from the first row only. It then picks the
 * dialog class from parms[0], hands it the full targets array and starts it. isEnabled needs the
 * toolkit view check plus agent version 2 or higher on the first row's node, and singleRowOnly
 * supplies the message shown when recover is asked for several rows.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolDSBackupDialog;
import candle.ks3.dialogs.ToolDSCompressDialog;
import candle.ks3.dialogs.ToolDSCopyMoveDialog;
import candle.ks3.dialogs.ToolDSMigrationDialog;
import candle.ks3.dialogs.ToolDSPrintDialog;
import candle.ks3.dialogs.ToolDSRecallDialog;
import candle.ks3.dialogs.ToolDSRecoverDialog;
import candle.ks3.dialogs.ToolDSSpaceRelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

//  TOOL Dataset Actions 
//  Basically, this handler receives and dispatches users
//  work request to display the appropriate dialog for a
//  given dataset action.
//  This "Handler" all Dataset Actions such as compress, backup, etc.

public class ToolDSHandler extends ActionHandlerAdapter implements Ks3Ids
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolDSHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }

    private static final Bundle local_bundle = Ks3Bundle.getBundle();
    
    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        boolean ret = Util.canViewToolKit();
        if (ret)
        {
            // targets[0] is read unconditionally here, so enablement expects at least one selected
            // row.
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
            ret = (Util.getAgentVersionNum(sOriginNode) >= 2);
        }
        ras1.exitFunction(ret);
        return ret;
    }

    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");

        // With no parms there is no action identifier to dispatch on, so the trace notes it and
        // returns after exiting the trace function.
        if (parms.length == 0)
        {
            ras1.print("Error: No parameter, exit without dialog.");
            ras1.exit();
            return;
        }

        try
        {
            // Collect the selected row(s)
            //  and corresponding select the appropriate dialog.
            StringBuffer sDSName = new StringBuffer();
            String thisDSN = null;
            Object target = null;

            for (int i = 0; i < targets.length; i++)
            {
                // A comma goes before every name but the first, so three rows yield A,B,C with no
                // trailing separator.
                if (i != 0) sDSName.append(",");

                target = targets[i];
                thisDSN = Util.getValueFromTableRow((PBasedTable.Row) target, "DSNAME");
                
                // Rows with a null or empty DSNAME fall back to ENTRYNAME; e.g. a row with DSNAME
                // X.Y and a row with empty DSNAME and ENTRYNAME P.Q give X.Y,P.Q.
                if (thisDSN == null || thisDSN.length() == 0){
                	thisDSN = Util.getValueFromTableRow((PBasedTable.Row) target, "ENTRYNAME");
                }
                sDSName.append(thisDSN);
            }

            // Origin node of the first selected row
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
            GDialog theDialog = null;

            // Choose the dialog from the action identifier, parms[0]
            String sParm1 = (String) parms[0];

            if (sParm1.equals("TOOL_DSMIGRATE_ID"))
            {
                theDialog = new ToolDSMigrationDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSBACKUP_ID"))
            {
                theDialog = new ToolDSBackupDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSRECALL_ID"))
            {
                theDialog = new ToolDSRecallDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSRECOVER_ID"))
            {
            	// Recover accepts exactly one row; for any other count the message box is shown
            	// and theDialog stays null, so the null check below logs and returns.
            	if (targets.length != 1){
            		singleRowOnly();
            	}else{
            		theDialog = new ToolDSRecoverDialog(null, sOriginNode, sDSName.toString());
            	}
            }
            else if (sParm1.equals("TOOL_DSMOVECOPY_ID"))
            {
                theDialog = new ToolDSCopyMoveDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSRELEASE_ID"))
            {
                theDialog = new ToolDSSpaceRelDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSPRINT_ID"))
            {
                theDialog = new ToolDSPrintDialog(null, sOriginNode, sDSName.toString());
            }
            else if (sParm1.equals("TOOL_DSCOMPRESS_ID"))
            {
                theDialog = new ToolDSCompressDialog(null, sOriginNode, sDSName.toString());
            }

            // Now, display the appropriate dialog corresponding to the action.
            //  Incorrect (non-supported) actions will log the error and
            // ignore the request.
            if (theDialog == null)
            {
                // Reached for an identifier that matches no branch or for the multi-row recover
                // case; the trace function is exited here so the final exit below is not run
                // twice.
                ras1.print("Dialog was not created due to incorrect parameter or non-supported actions.");
                ras1.exit();
                return;
            }

            // The dialog gets the row objects themselves as well as the joined names and node
            // passed to its constructor, and they are set before start.
            theDialog.setDataTargets(targets);
            theDialog.start();
        }
        catch (Exception oops)
        {
            oops.printStackTrace();
        }
        ras1.exit();
    }

    public void execute(Hashtable context, Object target, Object[] parms)
    {
        Object[] targets = new Object[1];
        targets[0] = target;
        execute(context, targets, parms, 0);
    }
    
    public void singleRowOnly(){
    	// The message text comes from the resource bundle entry KS3U001E and is shown with no
    	// parent component.
    	String msg = local_bundle.getString("KS3U001E");
    	JOptionPane.showMessageDialog(null, msg);    	
    }

}
