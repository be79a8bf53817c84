// Stand-in for the portal client's attribute definitions: an attribute is a set of properties
// by id ("-16003" name, "-16009" caption, "-16005" type, "-16006" length, "-16015" enumerated
// values). An application's attribute definitions are read from "<applicationId>/<table>.odi" on
// the class path, one attribute a line: name|caption|type|length|VALUE=Text,VALUE=Text...
package candle.fw.model;

import com.objectspace.jgl.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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

	/** The attributes of one table of an application's data, or null where it has none. */
	public static Array getAttributesInGroup(String applicationId, String affinity, String table, boolean includeInformational)
	{
		InputStream in = Attribute.class.getClassLoader().getResourceAsStream(applicationId + "/" + table + ".odi");
		if (in == null) return null;
		Array attributes = new Array();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] f = line.split("\\|", -1);
				Attribute a = new Attribute();
				a.setProperty("-16003", f[0]);
				a.setProperty("-16009", f[1]);
				a.setProperty("-16005", Long.valueOf(f[2]));
				if (f[3].length() > 0) a.setProperty("-16006", f[3]);
				if (f[4].length() > 0)
				{
					PropertySet values = new PropertySet();
					for (String v : f[4].split(","))
					{
						String[] nv = v.split("=", 2);
						values.setProperty(nv[0], new EnumPair(nv[0], nv[1]));
					}
					a.setProperty("-16015", values);
				}
				attributes.add(a);
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot read the attributes of " + table, e);
		}
		return attributes;
	}

	/** An enumerated value: its external (stored) form and its translated text. */
	public static class EnumPair
	{
		private final String external;
		private final String translated;

		public EnumPair(String external, String translated)
		{
			this.external = external;
			this.translated = translated;
		}

		public String getExternal()
		{
			return external;
		}

		public String getTranslated()
		{
			return translated;
		}
	}
}
