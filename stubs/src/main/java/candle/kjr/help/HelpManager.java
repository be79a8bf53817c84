// Stand-in for the portal client's help system: prints the topic asked for instead of opening a browser.
package candle.kjr.help;

public class HelpManager
{
	public static void loadTopic(String topic, Object parent)
	{
		System.out.println("help topic: " + topic);
	}
}
