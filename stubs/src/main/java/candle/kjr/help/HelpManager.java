// Stand-in for the portal client's help system: records the topic asked for instead of opening a browser.
package candle.kjr.help;

public class HelpManager
{
	public static String lastTopic;

	public static void loadTopic(String topic, Object parent)
	{
		lastTopic = topic;
		System.out.println("help topic: " + topic);
	}
}
