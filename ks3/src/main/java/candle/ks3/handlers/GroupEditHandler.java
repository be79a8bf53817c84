/*
 * Opens the dataset attribute group dialog in the mode named by parms[0]. isEnabled returns true
 * only for DSATTR_ADDGROUP_ID combined with the group-definition modify check. execute also builds
 * the dialog for the edit and delete identifiers, handing it the whole targets array and the
 * identifier so the dialog itself acts on the selection.
 */
package candle.ks3.handlers;

import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSAttributeEditDialog;
import candle.ks3.dialogs.GroupEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Opens the dataset attribute group edit dialog for the add, edit and delete group actions.
 */
public class GroupEditHandler extends ActionHandlerAdapter
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    public static final String revisionNumber = "$Revision: 1.1 $";

    static Unit unit = null;

    static
    {
        // The trace unit is registered under the name DynamicGroupsHandler, so trace output from
        // this class carries that name.
        unit = new Unit("DynamicGroupsHandler", "candle.ks3.handlers", revisionNumber);
    }

    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");
        String id = (String) parms[0];
        // parms[0] must be a String; the permission check runs only after the identifier matches,
        // because && stops at the first false.
        boolean ret = id.equals("DSATTR_ADDGROUP_ID") && Util.canModifyGroupDef();
        ras1.exitFunction(ret);
        return ret;
    }

    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");

        try
        {
            String id = (String) parms[0];

            // Create and activate the edit Group dialog
            //  in add, edit, or delete mode depending upon menu item
            Container owner = GDialogUtils.getTEPContainerFromContext(context);
            GroupEditDialog ged = null;
            if (id.equals("DSATTR_ADDGROUP_ID") || id.equals("DSATTR_EDITGROUP_ID")
                    || id.equals("DSATTR_DELETEGROUP_ID"))
            {
                // All selected rows go to one dialog at once, rather than one dialog per row as in
                // the group handlers that loop.
                ged = new DSAttributeEditDialog(owner, context, targets, id);
            }
            ged.start();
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
