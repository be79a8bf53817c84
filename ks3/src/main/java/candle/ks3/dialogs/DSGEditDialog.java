/*
 * Shows one data set group for adding, editing or viewing, and saves it to the origin node's
 * agent. The constructor loads the panel and looks up its name field and mask area, then calls
 * updateClientFromModel. That method reads the stored definition when groupName is set, shows one
 * mask a line, and locks the fields where needed. editOK checks the input, rebuilds the
 * "DSNAME,EQ,mask;" definition, sends it to the agent, and re-runs the request behind the
 * context's table so the new group shows. A null groupName means a new group.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.Context;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
  *		This is the dialog to add, edit or view a data set group: its name and its data set
  *		name masks, stored as "DSNAME,EQ,mask;" entries.
  */
public class DSGEditDialog extends DialogAdapter implements KfwIds, Ks3Ids
{
	 public static final String copyright =

	 									"\nLicensed Materials - Property of Example Vendor\n5698-A46"+

	 									"\nCopyright Example Vendor 2006, 2007 All Rights Reserved"+

	 									"\nUS Government Users Restricted Rights - Use, duplication or"+

	 									"\ndisclosure restricted by GSA ADP Schedule Contract with"+

	 									"\nExample Vendor\n";

	private static final Bundle local_bundle	= Ks3Bundle.getBundle();
	/**
	 * Marks a mask entry in a stored definition; entries without it are not shown. For example
	 * "DSNAME,EQ,SYS1.**;" shows as "SYS1.**".
	 */
	private static final String MASK_PREFIX	= "DSNAME,EQ,";
	private static final String HELP_DIALOG_DSGDEF = "ks3.dialog.dsgdef";

	static Unit unit = null;

	static
	{
		unit = new Unit("DSGEditDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
	}

	private CPanel panel = null;
	private JTextField jtName = null;
	private JTextArea jtaMasks = null;

	private String groupName = null;
	private String originNode = null;
	private Hashtable context = null;

	protected boolean canModify = false;

	  /**
	  *	@param frame Container frame.
	  *	@param theParent data model
	  *	@param groupName the group to edit, or null for a new group
	  *	@param originNode origin node of the agent
	  *	@param context the workspace context, whose table is refreshed after a save
	  **/
	public DSGEditDialog(Container frame, PBasedModel theParent, String groupName, String originNode, Hashtable context)
	{
		super(frame, true, 11, false);

		Function traceFunction = unit.entry(entryOf.Public, "DSGEditDialog(Container,PBasedModel,String,String,Hashtable)");

		this.groupName = groupName;
		this.originNode = originNode;
		this.context = context;

		// Read once here; both the read-only lock in updateClientFromModel and the save in editOK
		// depend on it.
		canModify = Util.canModifyGroupDef();

		setTitle(local_bundle.getString("DSNG_EDIT_PANEL_TITLE"));

		try
		{
			panel = local_bundle.getPanel("DSNG_EDIT_PANEL_SER", false);
			getClientPane().add(panel, BorderLayout.CENTER);
			jtName = (JTextField)panel.getComponent("JTName");
			jtaMasks = (JTextArea)panel.getComponent("JTAMasks");
		}
		catch(Exception x)
		{
			// A failed panel load is only traced; the dialog is still built.
			traceFunction.print("ERROR: Resource DSNG_EDIT_PANEL_SER could not be found, exception: " + x);
		}

		// Must run after the field lookups above, because it writes into those components.
		updateClientFromModel();

		getWindow().pack();
		getWindow().setLocationRelativeTo(frame);

		traceFunction.exit();
	}

	/**
	 * Shows the stored group's name and masks; a stored group's name can't be changed.
	 */
	private void updateClientFromModel()
	{
		Function traceFunction = unit.entry(entryOf.Public, "updateClientFromModel()");

		if(groupName != null)
		{
			jtName.setText(groupName.trim());
			jtName.setEditable(false);

			// Only the first row's first column is read, and the name is trimmed before the query.
			PBasedTable resultsTable = AgentActions.queryGroupDef(groupName.trim(), originNode);
			if(resultsTable != null && GRetriever.getRowCount(resultsTable) > 0)
			{
				StringBuffer masks = new StringBuffer();
				// For example "DSNAME,EQ,A.B;DSNAME,EQ,C.*;" splits into two entries, and the area
				// gets "A.B\nC.*\n".
				String[] entries = ((String)GRetriever.getItem(resultsTable, 0, 0)).split(";");
				for(int i = 0; i < entries.length; i++)
				{
					if(entries[i].startsWith(MASK_PREFIX))
					{
						masks.append(entries[i].substring(MASK_PREFIX.length())).append('\n');
					}
				}
				jtaMasks.setText(masks.toString());
			}
		}

		// This also applies to a new group, so without permission the dialog only views.
		if(!canModify)
		{
			jtName.setEditable(false);
			jtaMasks.setEditable(false);
		}

		traceFunction.exit();
	}

	/**
	 * Saves the group when the user may modify group definitions and the input is good.
	 */
	public void editOK(EditEvent e)
	{
		Function traceFunction = unit.entry(entryOf.Public, "editOK(EditEvent)");

		// Without permission, OK saves nothing and just closes the dialog.
		if(canModify)
		{
			String name = jtName.getText().trim();
			ArrayList masks = new ArrayList();
			String[] lines = jtaMasks.getText().split("\n");
			for(int i = 0; i < lines.length; i++)
			{
				// Blank lines are skipped, and masks are trimmed and upper-cased, so " sys1.x "
				// becomes "SYS1.X".
				if(lines[i].trim().length() > 0) masks.add(lines[i].trim().toUpperCase());
			}

			// The checks run in order and the first failure wins; the mask length loop runs only
			// while no error has been found.
			String error = null;
			if(name.length() == 0)
				error = local_bundle.getString("DSNG_EDIT_NAME_REQUIRED");
			else if(name.length() > Ks3Const.MAX_DSG_NAME_LENGTH)
				error = FixMessageFormat.format(local_bundle.getString("DSNG_EDIT_NAME_TOO_LONG"), new Object[] {Ks3Const.MAX_DSG_NAME_LENGTH});
			else if(masks.isEmpty())
				error = local_bundle.getString("DSNG_EDIT_MASK_REQUIRED");
			for(int i = 0; error == null && i < masks.size(); i++)
			{
				if(((String)masks.get(i)).length() > Ks3Const.MAX_DSN_MASK_LENGTH)
					error = FixMessageFormat.format(local_bundle.getString("DSNG_EDIT_MASK_TOO_LONG"), new Object[] {Ks3Const.MAX_DSN_MASK_LENGTH});
			}
			// On an error the dialog stays open so the user can correct the input.
			if(error != null)
			{
				JOptionPane.showMessageDialog(getWindow(), error);
				traceFunction.exit();
				return;
			}

			// Masks [A.B, C.*] give "DSNAME,EQ,A.B;DSNAME,EQ,C.*;", the same form
			// updateClientFromModel parses.
			StringBuffer definition = new StringBuffer();
			for(int i = 0; i < masks.size(); i++)
			{
				definition.append(MASK_PREFIX).append(masks.get(i)).append(';');
			}
			AgentActions.updateGroupDef(name, definition.toString(), originNode);

			// Refresh the requesting table's model so the change shows.
			Object oo = context == null ? null : context.get("-4301");
			// The table is refreshed only when the context holds a table adapter under "-4301".
			if(oo instanceof TableAdapter)
			{
				Context WSContext = ((TableAdapter)oo).getContext();
				if(WSContext != null)
				{
					PBasedRequest modelRequest = WSContext.getModelRequest();
					// Restores the model from its own request, so the table reads the group list
					// again.
					WSContext.restoreModel(modelRequest, 0);
				}
			}
		}

		end();

		traceFunction.exit();
	}

	public void editHelp(EditEvent evt)
	{
		Function traceFunction = unit.entry(entryOf.Public, "editHelp(EditEvent)");

		HelpManager.loadTopic(HELP_DIALOG_DSGDEF, null);

		traceFunction.exit();
	}

	public void cleanup()
	{
		super.cleanup();
		if(panel != null) panel.cleanup();
	}
}
