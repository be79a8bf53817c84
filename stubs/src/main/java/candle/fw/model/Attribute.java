// Stand-in for the portal client's attribute definitions: an attribute is a set of properties by id.
package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Hashtable;

public class Attribute
{
	private final Hashtable<String, Object> properties = new Hashtable<String, Object>();

	public Object getProperty(String id)
	{
		return properties.get(id);
	}

	public void setProperty(String id, Object value)
	{
		properties.put(id, value);
	}

	/** The attributes of one table of an application's data. */
	public static Array getAttributesInGroup(String applicationId, String affinity, String table, boolean includeInformational)
	{
		return new Array();
	}
}
