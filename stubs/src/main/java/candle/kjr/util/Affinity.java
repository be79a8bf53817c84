// Stand-in for the portal client's affinity: "applicationId:rest" names the product a node belongs to.
package candle.kjr.util;

public class Affinity
{
	private final String text;

	public Affinity(String text) throws AffinityException
	{
		if (text == null || text.trim().length() == 0) throw new AffinityException("empty affinity");
		this.text = text.trim();
	}

	public String getApplicationId()
	{
		int colon = text.indexOf(':');
		return colon < 0 ? text : text.substring(0, colon);
	}

	public String toString()
	{
		return text;
	}
}
