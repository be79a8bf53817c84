/*
 * Shows the interval dialog once for every selected row, keyed by that row's ORIGINNODE, when the
 * interval view check allows it. The parms are only traced, never used to choose behaviour, and
 * the single-target execute wraps its row into the array form with index 0.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGIntervalDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

//  A handler responsible for responding to the
//  interval menu option.
//  For each selected row, the interval dialog is shown
//  for the row's origin node.
//

public class IntervalHandler extends ActionHandlerAdapter
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    static Unit unit = null;

    static
    {
        unit = new Unit("IntervalHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }

    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        // Enablement ignores the targets entirely, so it can be true even with nothing selected;
        // execute then simply loops zero times.
        boolean ret = Util.canViewInterval();

        ras1.exitFunction(ret);
        return ret;
    }

    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");

        try
        {
            // Trace the parameters.
            for (int i = 0; i < parms.length; i++)
            {
                // Each parameter is printed through the trace; string concatenation turns a null
                // entry into the text null rather than failing.
                ras1.print(" Parm:" + parms[i]);
            }

            // The owner is looked up once and shared by all dialogs; the interval dialog is given
            // the owner and origin node but not the context table.
            Container owner = GDialogUtils.getTEPContainerFromContext(context);

            for (int i = 0; i < targets.length; i++)
            {
                Object target = targets[i];

                // Getting/using the origin node of the selected row.
                String originNode = Util.getValueFromTableRow((PBasedTable.Row) target, "ORIGINNODE");

                // Create and activate the Interval Dialog.
                DSGIntervalDialog editDialog = new DSGIntervalDialog(owner, null, originNode);
                editDialog.render();
                editDialog.layout(true);
            }
        }
        catch (Exception oops)
        {
            // An exception on any row prints its stack trace and abandons the rest of the loop;
            // the trace exit below still runs.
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
