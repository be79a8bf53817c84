// Stand-in for the portal client's property set: an attribute's enumerated values by name.
package candle.fw.model;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class PropertySet
{
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void removeProperty(String name)
	{
		properties.remove(name);
	}

	/** The elements as they are now; the set may change while they are enumerated. */
	public Enumeration propertyElements()
	{
		Vector<PropertyElement> elements = new Vector<PropertyElement>();
		for (Map.Entry<String, Object> e : properties.entrySet()) elements.add(new PropertyElement(e.getKey(), e.getValue()));
		return elements.elements();
	}
}
