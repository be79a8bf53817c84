// Stand-in for the portal client's trace library: entry kinds.
package candle.kjr.trace;

public interface entryOf
{
	int Public = 1;
}
