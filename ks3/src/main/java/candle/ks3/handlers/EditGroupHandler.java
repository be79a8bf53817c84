package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

//  A handler responsible for responding to the
//  EditGroup menu list option.
//  The action is enabled when the user may view group
//  definitions and the selected row is not a dummy row;
//  we instantiate the group edit dialog to view or edit
//  group contents.
//

public class EditGroupHandler extends ActionHandlerAdapter implements Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    static Unit unit = null;

    static
    {
        unit = new Unit("EditGroupHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }
    
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        // Viewing, not modifying, is the base requirement because the same action doubles as a
        // read-only view.
        boolean ret = Util.canViewGroupDef(); 
        if (targets.length > 0){
        	// Only the first selected row is checked for being a placeholder.
        	ret &= !Util.isDummyRow((PBasedTable.Row) targets[0]);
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
            for (int i = 0; i < targets.length; i++)
            {
                Object target = targets[i];
                String sGroupName = Util.getValueFromTableRow((PBasedTable.Row) target, "DSNGRPNAME");
                String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) target, "ORIGINNODE");

                // Create and activate the edit Group Dialog.
                Container owner = GDialogUtils.getTEPContainerFromContext(context);
           			
                // Unlike the add handler, an existing group name is passed so the dialog loads
                // that group.
                DSGEditDialog editGroupDialog = new DSGEditDialog(owner, null, sGroupName, sOriginNode, context);
                editGroupDialog.render();
                editGroupDialog.layout(true);
            }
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

    /**
     * Shows the action as "view" when the user may not modify group definitions.
     * @param context
     * @param targets
     * @param parms
     * @param act
     * @return the adjusted action
     */
	@Override
	public ActionAdapter adjustAction(Hashtable context, Object[] targets,
			Object[] parms, ActionAdapter act) {
		
		// Users without modify rights see the item relabelled as a view action; the superclass
		// adjustment is skipped for them.
		if(!Util.canModifyGroupDef()){
			act.setText(local_bundle.getString("DSNG_VIEWGROUP_ID_MENUTEXT"));
			return act;
		}
        
         return super.adjustAction(context, targets, parms, act);

	}
	
	/**
     * Shows the action as "view" when the user may not modify group definitions.
     * @param context
     * @param target
     * @param parms
     * @param act
     * @return the adjusted action
     */
	@Override
	public ActionAdapter adjustAction(Hashtable context, Object target, Object[] parms, ActionAdapter act) {
		// Same relabelling as the array form, so both entry points present the item consistently.
		if(!Util.canModifyGroupDef()){
			act.setText(local_bundle.getString("DSNG_VIEWGROUP_ID_MENUTEXT"));
			return act;
		}
	        
	     return super.adjustAction(context, target, parms, act);	
	}

}
