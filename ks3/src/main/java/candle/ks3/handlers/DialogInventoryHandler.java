package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Const;
import candle.ks3.util.Util;

import java.util.Hashtable;

//  A handler responsible for the menu options named in
//  Ks3Const.dialogInventory: parms[0] is the inventory id.
//  The entry's attributes are resolved through its GROUP=
//  chain; the action is enabled when the class exists and
//  the entry's PERMIT, MINVER, SINGLE and CANDO conditions
//  hold, and executing it starts the class's dialog.
//

public class DialogInventoryHandler extends ActionHandlerAdapter
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    static Unit unit = null;

    static
    {
        unit = new Unit("DialogInventoryHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }

    /**
     * The entry's attributes, then those of each group it names; an attribute keeps its first
     * value, so the entry's own settings come before its groups'. Null for an unknown id.
     */
    public static Hashtable resolveEntry(String id)
    {
        Object entry = Ks3Const.dialogInventory.get(id);
        if (entry == null)
        {
            return null;
        }
        Hashtable attributes = new Hashtable();
        while (entry != null)
        {
            // Each pass reads one entry; where it holds several GROUP= parts, the last one names
            // the next entry.
            String[] parts = ((String) entry).split(";");
            entry = null;
            for (int i = 0; i < parts.length; i++)
            {
                // The limit 2 lets a value contain "="; a part without "=" stores an empty value,
                // and empty parts are skipped.
                String[] pair = parts[i].split("=", 2);
                if (pair[0].length() > 0 && !attributes.containsKey(pair[0]))
                {
                    attributes.put(pair[0], pair.length > 1 ? pair[1] : "");
                }
                if (pair[0].equals("GROUP"))
                {
                    entry = Ks3Const.dialogInventory.get(pair[1]);
                }
            }
            // GROUP only links entries, so it never reaches the result.
            attributes.remove("GROUP");
        }
        return attributes;
    }

    /**
     * The entry's dialog class, or null where this code does not have it.
     */
    private static Class dialogClass(Hashtable entry)
    {
        try
        {
            // A missing CLSPRE or CLASS puts "null" into the name, so no class is found.
            return Class.forName(entry.get("CLSPRE") + "." + entry.get("CLASS"));
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        boolean ret = false;
        try
        {
            Hashtable entry = resolveEntry((String) parms[0]);
            Class theClass = entry == null ? null : dialogClass(entry);
            // SINGLE and CANDO act by their presence alone; their values are not read.
            ret = theClass != null;
            if (ret && entry.containsKey("PERMIT"))
            {
                ret = Util.hasPermission((String) entry.get("PERMIT"));
            }
            if (ret && entry.containsKey("SINGLE"))
            {
                ret = targets.length == 1;
            }
            if (ret && entry.containsKey("MINVER"))
            {
                // The first row's agent version is compared; with no selection the action is
                // disabled.
                ret = targets.length > 0 && Util.getAgentVersionNum(Util.getValueFromTableRow(
                    (PBasedTable.Row) targets[0], "ORIGINNODE")) >= Integer.parseInt((String) entry.get("MINVER"));
            }
            if (ret && entry.containsKey("CANDO"))
            {
                // The dialog class needs a static canDo(Hashtable, Object[]) that returns a
                // Boolean.
                ret = ((Boolean) theClass.getMethod("canDo", Hashtable.class, Object[].class)
                    .invoke(null, context, targets)).booleanValue();
            }
        }
        catch (Exception oops)
        {
            oops.printStackTrace();
            // A MINVER that is not a number, a missing canDo or any other exception disables the
            // action.
            ret = false;
        }
        ras1.exitFunction(ret);
        return ret;
    }

    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");

        try
        {
            Class theClass = dialogClass(resolveEntry((String) parms[0]));
            // The enabling conditions are not checked again here; the class needs a public (int,
            // Hashtable, Object[]) constructor.
            GDialog theDialog = (GDialog) theClass.getConstructor(int.class, Hashtable.class, Object[].class)
                .newInstance(Integer.valueOf(11), context, targets);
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
