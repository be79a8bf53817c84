package candle.ks3.generic;

import java.awt.Container;
import java.util.Hashtable;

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
		return owner instanceof Container ? (Container) owner : null;
	}
}
