// Stand-in for the portal client's utilities.
package candle.fw;

public class FW_Utility
{
	/** The text without control characters; null stays null. */
	public static String removeControlCharacters(String text)
	{
		return text == null ? null : text.replaceAll("\\p{Cntrl}", "");
	}
}
