// Stand-in for the portal client's panel framework: builds a Swing panel from a panel definition.
// A definition has one line a component, "name Type parent key=value...", where Type is a
// javax.swing class, parent is "-" for the panel itself, and the keys are text= (a bundle key),
// title= (a bordered group's bundle key), data= (the pool name it is bound to), group= (a radio
// group), value= (a text field's first text), cols=, rows=, layout=row; a line "handler class"
// names the handler class.
package candle.kjr.panel;

import candle.fw.model.PBasedPanelDataPool;
import candle.kjr.resource.Bundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class CPanel extends JPanel
{
	private final Map<String, Component> components = new HashMap<String, Component>();
	private final Map<String, Component> bound = new LinkedHashMap<String, Component>();
	private CPanelBaseHandler handler;
	private PBasedPanelDataPool pool;

	public CPanel(Bundle bundle, String definition)
	{
		super(new GridBagLayout());
		Map<String, ButtonGroup> groups = new HashMap<String, ButtonGroup>();
		String[] lines = definition.split("\r?\n");
		for (String line : lines)
		{
			String[] words = line.trim().split("\\s+");
			if (words.length == 2 && words[0].equals("handler")) handler = (CPanelBaseHandler) create(words[1]);
		}
		if (handler != null)
		{
			handler.panel = this;
			handler.beforePanelBuilt(null);
		}
		for (String line : lines)
		{
			String[] words = line.trim().split("\\s+");
			if (words.length < 3 || line.trim().startsWith("#")) continue;
			JComponent c = (JComponent) create("javax.swing." + words[1]);
			c.setName(words[0]);
			Map<String, String> keys = new HashMap<String, String>();
			for (int i = 3; i < words.length; i++)
			{
				int eq = words[i].indexOf('=');
				keys.put(words[i].substring(0, eq), words[i].substring(eq + 1));
			}
			String text = keys.containsKey("text") ? bundle.getString(keys.get("text")) : null;
			if (text != null && c instanceof AbstractButton) ((AbstractButton) c).setText(text);
			if (text != null && c instanceof JLabel) ((JLabel) c).setText(text);
			if (keys.containsKey("value")) ((JTextComponent) c).setText(keys.get("value"));
			if (keys.containsKey("title")) c.setBorder(BorderFactory.createTitledBorder(bundle.getString(keys.get("title"))));
			if (keys.containsKey("layout")) c.setLayout(new FlowLayout(FlowLayout.LEFT));
			else if (c instanceof JPanel) c.setLayout(new GridBagLayout());
			if (keys.containsKey("cols") && c instanceof JTextField) ((JTextField) c).setColumns(Integer.parseInt(keys.get("cols")));
			if (keys.containsKey("cols") && c instanceof JTextArea) ((JTextArea) c).setColumns(Integer.parseInt(keys.get("cols")));
			if (keys.containsKey("rows") && c instanceof JTextArea) ((JTextArea) c).setRows(Integer.parseInt(keys.get("rows")));
			if (keys.containsKey("group"))
			{
				groups.computeIfAbsent(keys.get("group"), g -> new ButtonGroup()).add((AbstractButton) c);
			}
			if (keys.containsKey("data")) bound.put(keys.get("data"), c);
			Container parent = words[2].equals("-") ? this : (Container) components.get(words[2]);
			if (parent instanceof JScrollPane) ((JScrollPane) parent).setViewportView(c);
			else if (parent instanceof JTabbedPane) parent.add(text, c);
			else if (parent.getLayout() instanceof GridBagLayout)
			{
				GridBagConstraints gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = parent.getComponentCount();
				gc.weightx = 1;
				gc.weighty = c instanceof JScrollPane ? 1 : 0;
				gc.fill = c instanceof JScrollPane ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
				gc.anchor = GridBagConstraints.WEST;
				parent.add(c, gc);
			}
			else parent.add(c);
			components.put(words[0], c);
		}
		if (handler != null) handler.afterPanelBuilt();
	}

	private static Object create(String className)
	{
		try
		{
			return Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("panel definition names " + className, e);
		}
	}

	/** The component of this name, or null. */
	public Component getComponent(String name)
	{
		return components.get(name);
	}

	public void setData(Object o)
	{
		if (handler != null) handler.setData(o);
		else show(o);
	}

	public void getData()
	{
		if (handler != null) handler.getData();
		else read();
	}

	/** Asks the handler about each enabled text field; false at the first refusal. */
	public boolean checkFields()
	{
		if (handler == null) return true;
		for (Component c : components.values())
		{
			if (c instanceof JTextComponent && c.isEnabled() && !handler.checkValidity((JTextComponent) c)) return false;
		}
		return true;
	}

	public void cleanup()
	{
		CPanelBaseHandler h = handler;
		handler = null;
		if (h != null) h.cleanup();
	}

	/** Keeps the pool and shows its current values in the bound components. */
	void show(Object o)
	{
		if (!(o instanceof PBasedPanelDataPool)) return;
		pool = (PBasedPanelDataPool) o;
		for (Map.Entry<String, Component> e : bound.entrySet())
		{
			Object value = pool.getValue(e.getKey());
			if (value == null) continue;
			Component c = e.getValue();
			if (c instanceof AbstractButton) ((AbstractButton) c).setSelected(Boolean.parseBoolean(value.toString()));
			else if (c instanceof JTextComponent) ((JTextComponent) c).setText(value.toString());
			else if (c instanceof JComboBox) ((JComboBox) c).setSelectedItem(value);
		}
	}

	/** Copies the bound components' values into the pool. */
	void read()
	{
		if (pool == null) return;
		for (Map.Entry<String, Component> e : bound.entrySet())
		{
			Component c = e.getValue();
			Object value = null;
			if (c instanceof AbstractButton) value = String.valueOf(((AbstractButton) c).isSelected());
			else if (c instanceof JTextComponent) value = ((JTextComponent) c).getText();
			else if (c instanceof JComboBox) value = ((JComboBox) c).getSelectedItem();
			pool.setValue(e.getKey(), value);
		}
	}
}
