// Stand-in for the portal client's resource bundle: strings from a properties file, and panel
// definitions (files "<key>.panel" beside it) built into CPanels.
package candle.kjr.resource;

import candle.kjr.panel.CPanel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Bundle
{
	private final Properties strings = new Properties();
	private final String folder;
	private final ClassLoader loader;

	/**
	 * @param resource the properties file's class path name, e.g. "candle/ks3/resources/Ks3Resources.properties"
	 */
	public Bundle(String resource, ClassLoader loader)
	{
		this.loader = loader;
		this.folder = resource.substring(0, resource.lastIndexOf('/') + 1);
		try (InputStream in = loader.getResourceAsStream(resource))
		{
			if (in != null) strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	/** A missing key answers the key itself, as the portal shows an untranslated id. */
	public String getString(String key)
	{
		return strings.getProperty(key, key);
	}

	public CPanel getPanel(String key, boolean unused) throws IOException
	{
		InputStream in = loader.getResourceAsStream(folder + key + ".panel");
		if (in == null) throw new IOException("no panel definition " + key);
		try (in)
		{
			return new CPanel(this, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
