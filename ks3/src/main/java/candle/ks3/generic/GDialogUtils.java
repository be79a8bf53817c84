package candle.ks3.generic;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Helpers for the plug-in's dialogs.
 */
public class GDialogUtils
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/**
	 * The portal window that owns the workspace, or null where the context names none.
	 */
	public static Container getTEPContainerFromContext(Hashtable context)
	{
		Object owner = context == null ? null : context.get("owner");
		// Any value that is not a Container gives null, and the dialog then has no owner.
		return owner instanceof Container ? (Container) owner : null;
	}

	public static Container getContainerFromDialog(GDialog dialog)
	{
		return dialog.getWindow();
	}

	/** Whether every row of the table is empty. */
	public static boolean isEmpty(GTable table)
	{
		// A table with no rows counts as empty.
		for (int i = 0; i < table.getNumberOfRows(); i++)
		{
			if (!table.isRowEmpty(i)) return false;
		}
		return true;
	}

	/** Whether every cell of the table is blank. */
	public static boolean isEmpty(JTable table)
	{
		for (int i = 0; i < table.getRowCount(); i++)
		{
			for (int c = 0; c < table.getColumnCount(); c++)
			{
				Object value = table.getValueAt(i, c);
				// Cells holding only whitespace count as blank.
				if (value != null && value.toString().trim().length() > 0) return false;
			}
		}
		return true;
	}

	/** Whether one of the tables holds a value. */
	public static boolean isOneContainsValue(ArrayList tables)
	{
		for (int i = 0; i < tables.size(); i++)
		{
			// Each element must be a GTable.
			if (!isEmpty((GTable) tables.get(i))) return true;
		}
		return false;
	}

	public static boolean hasTrait(GDialog dialog, String trait)
	{
		return dialog.hasTrait(trait);
	}

	/** Whether the panel changed since its check point. */
	public static boolean isPanelDirty(GPanel panel)
	{
		return panel.isDirty();
	}

	public static void showMessage(Container parent, String title, String message, int messageType)
	{
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	/** Asks the user; true for Yes or OK. */
	public static boolean showMessage(Container parent, String title, String message, int messageType, int optionType)
	{
		// OK_OPTION and YES_OPTION share a value, so Yes and OK both give true. No, Cancel and
		// closing give false.
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType) == JOptionPane.OK_OPTION;
	}

	/**
	 * Makes again the dialog that saved the options, through its (int, Hashtable, Object[])
	 * constructor, with the trait, the options and the id of their request or result, and starts
	 * it; null where the options name no class this code can make.
	 */
	public static GDialog reconstructDialog(String options, int buttons, String id, Hashtable context, Object[] targets, String trait)
	{
		GDialog dialog = null;
		try
		{
			// Any failure to load or make the class gives null; failures later, in start, are not
			// caught.
			dialog = (GDialog) Class.forName(GDialog.getPersistedClassName(options))
				.getConstructor(int.class, Hashtable.class, Object[].class).newInstance(Integer.valueOf(buttons), context, targets);
		}
		catch (Exception e)
		{
			return null;
		}
		// The options must be set before start, which restores from them.
		dialog.setRestore(options, id, trait);
		dialog.start();
		return dialog;
	}
}
