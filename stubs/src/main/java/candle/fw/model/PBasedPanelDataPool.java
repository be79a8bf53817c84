// Stand-in for the portal client's panel data pool: current and initial values by data name.
package candle.fw.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PBasedPanelDataPool
{
	private final Map<String, Object> current = new HashMap<String, Object>();
	private final Map<String, Object> initial = new HashMap<String, Object>();

	public Object getValue(String name)
	{
		return current.get(name);
	}

	public void setValue(String name, Object value)
	{
		current.put(name, value);
	}

	public void setInitialValuesFromCurrent()
	{
		initial.clear();
		initial.putAll(current);
	}

	public void setCurrentValuesFromInitial()
	{
		current.clear();
		current.putAll(initial);
	}

	public boolean isModified(String name)
	{
		return !Objects.equals(current.get(name), initial.get(name));
	}

	public boolean isDirty()
	{
		return !current.equals(initial);
	}
}
