// Stand-in for the portal client's trace library: a trace unit that hands out Function entries.
package candle.kjr.trace;

public class Unit
{
	private final String name;

	public Unit(String name, String packageName, String revision)
	{
		this.name = packageName + "." + name;
	}

	public Function entry(int entryType, String functionName)
	{
		return new Function(name + "." + functionName);
	}
}
