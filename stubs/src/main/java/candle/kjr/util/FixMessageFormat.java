// Stand-in for the portal client's message formatter: {n} is replaced by the n-th parameter.
package candle.kjr.util;

public class FixMessageFormat
{
	public static String format(String pattern, Object[] parms)
	{
		String text = pattern;
		for (int i = 0; parms != null && i < parms.length; i++)
		{
			text = text.replace("{" + i + "}", String.valueOf(parms[i]));
		}
		return text;
	}
}
