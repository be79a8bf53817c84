// Stand-in for the portal client's panel framework: the base of a panel definition's handler class.
package candle.kjr.panel;

import javax.swing.text.JTextComponent;

public class CPanelBaseHandler
{
	CPanel panel;

	public void beforePanelBuilt(CPanelDialog theDialog)
	{
	}

	public void afterPanelBuilt()
	{
	}

	/** The panel this handler serves. */
	public CPanel tPanel()
	{
		return panel;
	}

	/** Shows the pool's current values in the bound components. */
	public void setData(Object o)
	{
		panel.show(o);
	}

	/** Copies the bound components' values into the pool. */
	public void getData()
	{
		panel.read();
	}

	public void cleanup()
	{
	}

	/** True when the field holds a whole number within min..max (inclusive when asked). */
	public boolean checkRange(JTextComponent field, int min, int max, boolean inclusive)
	{
		try
		{
			int value = Integer.parseInt(field.getText().trim());
			return inclusive ? value >= min && value <= max : value > min && value < max;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public boolean checkValidity(JTextComponent field)
	{
		return true;
	}
}
