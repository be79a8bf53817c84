// Stand-in for the portal client's data model: the base of the models a workspace view or a
// navigator node shows, with properties by id (e.g. "-1032", a node's affinity).
package candle.fw.model;

import java.util.Hashtable;

public class PBasedModel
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
}
