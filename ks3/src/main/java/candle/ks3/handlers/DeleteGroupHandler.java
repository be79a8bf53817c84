/*
 * Confirms and deletes a group for each selected row, then reloads the table the request came
 * from. parms[0] picks one of two variants. DSNG_DELETEGROUP_ID deletes by the DSNGRPNAME column,
 * while USERDASD_DELETEGROUP_ID deletes by UTF_GNAME and passes an extra "0" argument to the agent
 * action. isEnabled applies the same split to decide which kind of placeholder row disables the
 * action, and the single-target execute wraps its row into the array form.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Context;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

// A handler responsible for responding to the
// Delete Group menu list option.
//  The user is asked to confirm the deletion,
//  then the group is deleted and the requesting
//  table is refreshed.
//

public class DeleteGroupHandler extends ActionHandlerAdapter implements Ks3Ids
{

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
    static Unit unit = null;

    static
    {
        unit = new Unit("DeleteGroupHandler", "candle.ks3.handlers", "$Revision: 1.1 $");
    }

    private static final Bundle local_bundle = Ks3Bundle.getBundle();
    
    public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
    {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");

        
        
        boolean ret = Util.canModifyGroupDef();
         
		// With no targets only the modify permission counts; with targets, parms[0] is read and
		// cast, so it must be a String, and only the first row is checked. The &= keeps a false
		// permission false whatever the row holds.
		if (targets.length > 0){
			String sParm1 = (String)parms[0];
			if (sParm1.equals("DSNG_DELETEGROUP_ID")){
				ret &= !Util.isDummyRow((PBasedTable.Row) targets[0]);	
			}else{
				String groupName = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "UTF_GNAME");
				
				// The name is trimmed first, so a cell such as " CLICKTOADDGROUP " also disables
				// the action.
				ret &= !(groupName.trim().equals("CLICKTOADDGROUP")); 
			}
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
                String groupName = Util.getValueFromTableRow((PBasedTable.Row) target, "DSNGRPNAME");
                String originNode = Util.getValueFromTableRow((PBasedTable.Row) target, "ORIGINNODE");
                // Request confirmation.
                String confirmPrompt = local_bundle.getString("DSNG_DELETE_GROUP_PROMPT");
                String confirmTitle = local_bundle.getString("DSNG_DELETE_GROUP_TITLE");

                // The defaults above are read before the parameter is examined, so any other
                // parms[0] value keeps the DSNG prompt and title.
                String sParm1 = (String) parms[0];
                
                if (sParm1.equals("DSNG_DELETEGROUP_ID"))
                {
                	confirmPrompt = local_bundle.getString("DSNG_DELETE_GROUP_PROMPT");
                	confirmTitle = local_bundle.getString("DSNG_DELETE_GROUP_TITLE");
               
                }
                else if (sParm1.equals("USERDASD_DELETEGROUP_ID"))
                {
                	confirmPrompt = local_bundle.getString("USERDASD_DELETE_GROUP_PROMPT");
                	confirmTitle = local_bundle.getString("USERDASD_DELETE_GROUP_TITLE");               
                	// The user-DASD variant deletes by the UTF_GNAME column, so the prompt names it.
                	groupName = Util.getValueFromTableRow((PBasedTable.Row) target, "UTF_GNAME");
                }
                
                // The prompt text is joined directly to the group name plus a question mark; only
                // YES_OPTION proceeds, so answering no or closing the box leaves the group
                // untouched.
                int iOption = JOptionPane.showConfirmDialog(null, confirmPrompt + groupName + "?", confirmTitle, JOptionPane.YES_NO_OPTION);

                // If confirmed, delete it via an agent action
                if (iOption == JOptionPane.YES_OPTION)
                {
                	if (sParm1.equals("DSNG_DELETEGROUP_ID")){ 
	                    AgentActions.deleteGroup(groupName, originNode);
                	}
                	else if (sParm1.equals("USERDASD_DELETEGROUP_ID")){
                		// The user-DASD variant uses the three-argument deleteGroup overload, with
                		// the text "0" as its last argument.
                		AgentActions.deleteGroup(groupName, originNode, String.valueOf(0));
                	}
                	
                	// Refresh the requesting table's model so the change shows.
                    Object oo = context.get("-4301");
                    // The requesting table adapter is looked up under this context key; the
                    // instanceof test also rejects null, and the refresh runs once for every row
                    // whose deletion was confirmed.
                    if (oo != null && oo instanceof TableAdapter)
                    {
                        TableAdapter tableAdapter = (TableAdapter) oo;
                        Context WSContext = tableAdapter.getContext();

                        if (WSContext != null)
                        {
                            PBasedRequest modelRequest = WSContext.getModelRequest();

                            // Passes the context's own current model request back to restoreModel,
                            // so the table is reloaded with the same request rather than a new
                            // one.
                            WSContext.restoreModel(modelRequest, 0);
                        }
                    }

                }
            }
        }
        catch (Exception oops)
        {
            // Any exception stops the loop, so rows after a failing one are neither prompted nor
            // deleted.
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
