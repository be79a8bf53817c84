// Stand-in for the portal client's own string bundle.
package candle.fw.resources;

import candle.kjr.resource.Bundle;

public class KfwBundle
{
	private static final Bundle bundle = new Bundle("candle/fw/resources/KfwResources.properties", KfwBundle.class.getClassLoader());

	public static Bundle getBundle()
	{
		return bundle;
	}
}
