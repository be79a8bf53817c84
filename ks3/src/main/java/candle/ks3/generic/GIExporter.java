package candle.ks3.generic;

/**
 * Supplies the export of a component whose value the dialog builds itself (setExporter).
 */
public interface GIExporter
{
	/**
	 * Called with the field itself, so one exporter can serve several fields.
	 */
	public String getStringValue(GComponent gc);
}
