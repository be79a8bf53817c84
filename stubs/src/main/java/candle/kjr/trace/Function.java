// Stand-in for the portal client's trace library: one traced call; prints only with -Dks3.trace=true.
package candle.kjr.trace;

public class Function
{
	private static final boolean TRACING = Boolean.getBoolean("ks3.trace");
	private final String name;

	Function(String name)
	{
		this.name = name;
		print("entry");
	}

	public boolean isTracing(int traceClass)
	{
		return TRACING;
	}

	public void print(String text)
	{
		if (TRACING) System.err.println("[trace] " + name + ": " + text);
	}

	public void exit()
	{
		print("exit");
	}

	public <T> T exitFunction(T value)
	{
		print("exit " + value);
		return value;
	}
}
