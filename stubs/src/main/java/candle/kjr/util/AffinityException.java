// Stand-in for the portal client's affinity error.
package candle.kjr.util;

public class AffinityException extends Exception
{
	public AffinityException(String message)
	{
		super(message);
	}
}
