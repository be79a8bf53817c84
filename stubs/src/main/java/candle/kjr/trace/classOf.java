// Stand-in for the portal client's trace library: trace classes.
package candle.kjr.trace;

public interface classOf
{
	int Input = 1;
	int Detail = 2;
}
