// Stand-in for the portal client's menu action: the item's text.
package candle.fw.pres;

public class ActionAdapter
{
	private String text;

	public ActionAdapter(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
