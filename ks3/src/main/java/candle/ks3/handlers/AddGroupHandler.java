/*
 * Handles the add-group action. It is enabled only by the group-definition modify check. On
 * execute it opens one group edit dialog for each selected row, seeded with that row's ORIGINNODE
 * and no group name. The single-target execute wraps its row in a one-element array and delegates
 * to the array form, so both paths share the loop and the trace entry and exit recorded through
 * the static unit.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

// A handler responsible for responding to the
// Add Group menu list option.
//  Here we instantiate and show the group edit dialog
//  for a new group on the selected row's origin node.
//

public class AddGroupHandler extends ActionHandlerAdapter
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    public static final String revisionNumber = "$Revision: 1.1 $";
    /**
     * Trace unit shared by all instances; the static block fills it at class load, before any
     * method calls unit.entry.
     */
    static Unit unit = null;

    static
    {
        unit = new Unit("AddGroupHandler", "candle.ks3.handlers", revisionNumber);
    }

    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        boolean ret = Util.canModifyGroupDef();
        ras1.exitFunction(ret);
        return ret;
    }

    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");

        try
        {
            // The owner container is fetched once and shared by every dialog opened in the loop
            // below.
            Container owner = GDialogUtils.getTEPContainerFromContext(context);

            for (int i = 0; i < targets.length; i++)
            {
                Object target = targets[i];

                // Getting/using the origin node of the selected row.
                String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) target, "ORIGINNODE");

                // Create and activate the edit Group Dialog.
                DSGEditDialog editGroupDialog = new DSGEditDialog(owner, null, null, sOriginNode, context);
                // Null goes in the third constructor argument, the place where EditGroupHandler
                // passes the row's DSNGRPNAME value.
                editGroupDialog.render();
                editGroupDialog.layout(true);
            }
        }
        catch (Exception oops)
        {
            // Because the try wraps the whole loop, an exception on one row prints its stack trace
            // and skips every remaining row; the trace exit below still runs.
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
