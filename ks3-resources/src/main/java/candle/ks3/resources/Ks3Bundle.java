package candle.ks3.resources;

import candle.kjr.resource.Bundle;

/**
 * The plug-in's strings and panel definitions (Ks3Resources.properties and the *.panel files
 * beside it).
 */
public class Ks3Bundle
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/**
	 * One Bundle is built when the class loads and is shared by every caller. The properties path
	 * is resolved through this class's loader.
	 */
	private static final Bundle bundle = new Bundle("candle/ks3/resources/Ks3Resources.properties", Ks3Bundle.class.getClassLoader());

	public static Bundle getBundle()
	{
		return bundle;
	}
}
