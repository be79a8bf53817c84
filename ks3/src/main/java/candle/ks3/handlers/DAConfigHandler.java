/*
 * Opens the DA DB attribute configuration dialog for the first selected row's origin node.
 * isEnabled requires the DS_ATR view permission and then reads the ORIGINNODE of targets[0] to
 * demand agent version 2 or higher, so it expects at least one target. execute refuses to open
 * anything when no parms are passed, and the single-target overload funnels into the array form
 * with index 0.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DAdbConfigDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

//  Invokes the DA DB Attribute Configuration dialog.
//  This action is enabled when the user may view DS_ATR and the
//  agent version number is at least 2.

public class DAConfigHandler extends ActionHandlerAdapter implements Ks3Ids
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    static Unit unit = null;

    static
    {
        unit = new Unit("DAConfigHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }

    private static final Bundle local_bundle = Ks3Bundle.getBundle();
    
    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        boolean ret = Util.hasPermission("KS3/DS_ATR/*/VIEW");
        
        // The version lookup runs only when the permission check passed; e.g. with permission
        // granted, agent version 1 gives false and version 2 gives true.
        if (ret)
        {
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

        // Only the count of parms is checked; their values are never read. With none, the trace
        // notes the error and exits before a dialog is built.
        if (parms.length == 0)
        {
            ras1.print("Error: No parameter, exit without dialog.");
            ras1.exit();
            return;
        }

        try
        {
            // Only targets[0] is used, even if several rows are selected, so one dialog serves the
            // whole selection.
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");

            Container owner = GDialogUtils.getTEPContainerFromContext(context);
            GDialog theDialog = new DAdbConfigDialog(owner, null, sOriginNode, context);

            // This dialog is shown via start() rather than the render and layout pair the group
            // handlers use.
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

}
