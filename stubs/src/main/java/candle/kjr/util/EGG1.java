// Stand-in for the portal client's token scrambler, which answers an agent's validation challenge:
// each character of the token is moved on by the key within the printable characters.
package candle.kjr.util;

public class EGG1
{
	public static String scramble(String token, int key)
	{
		StringBuilder out = new StringBuilder();
		for (char c : token.toCharArray())
		{
			out.append(c >= 32 && c < 127 ? (char) (32 + (c - 32 + key) % 95) : c);
		}
		return out.toString();
	}
}
