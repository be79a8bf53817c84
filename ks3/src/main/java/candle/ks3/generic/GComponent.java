package candle.ks3.generic;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * A dialog's field, bound by name to a component of one of its panels: its rules, conversion,
 * export pattern and initial state.
 */
public class GComponent
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	private static final String STATE_SELECTED = "Selected";
	private static final String STATE_DISABLED = "Disabled";

	protected String compName = null;
	protected Component component = null;
	protected GDialog dialog = null;
	protected String validationRule = null;
	protected String conversionRule = null;
	protected String selectedValue = null;
	protected String deselectedValue = null;
	protected String initState = null;
	protected String initText = null;
	protected GIExporter exporter = null;
	protected boolean export = true;
	protected boolean selectAction = false;

	/** Binds the field to its component. */
	protected void bind(String name, Component c, GDialog owner)
	{
		compName = name;
		component = c;
		dialog = owner;
	}

	public String getCompName()
	{
		return compName;
	}

	public Component getComponent()
	{
		return component;
	}

	public void setValidationRule(String rule)
	{
		validationRule = rule;
	}

	public void setConversionRule(String rule)
	{
		conversionRule = rule;
	}

	public void setSelectedValue(String pattern)
	{
		selectedValue = pattern;
	}

	public void setDeselectedValue(String pattern)
	{
		deselectedValue = pattern;
	}

	/** "Selected" or "Disabled", applied once the dialog has made its fields, before setupPanels. */
	public void setInitState(String state)
	{
		initState = state;
	}

	/** The text the field starts with. */
	public void setInitText(String text)
	{
		initText = text;
	}

	protected void applyInitState()
	{
		// The text is set before the state. Disabled affects only the component itself, not its
		// children, unlike disable().
		if (initText != null) setText(initText);
		if (STATE_SELECTED.equals(initState)) select();
		if (STATE_DISABLED.equals(initState)) component.setEnabled(false);
	}

	public void setExporter(GIExporter exporter)
	{
		this.exporter = exporter;
	}

	/** Whether pressing the field calls the dialog's selectAction. */
	public void setSelectAction(boolean selectAction)
	{
		this.selectAction = selectAction;
	}

	public String getSelectedValue()
	{
		return selectedValue;
	}

	public void hide()
	{
		component.setVisible(false);
	}

	/** Disables the component and, for a group, everything in it. */
	public void disable()
	{
		setEnabled(component, false);
	}

	public void enable()
	{
		setEnabled(component, true);
	}

	static void setEnabled(Component c, boolean enabled)
	{
		c.setEnabled(enabled);
		// A combo box's own child parts are left alone. Only the box itself is switched.
		if (c instanceof Container && !(c instanceof JComboBox))
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) setEnabled(children[i], enabled);
		}
	}

	/** The pattern with "%%" filled with the value; no pattern gives the value. */
	public static String patternFill(String value, String pattern)
	{
		// A null or empty pattern returns the value unchanged.
		return pattern == null || pattern.length() == 0 ? value : GValidator.fillPattern(pattern, value);
	}

	/** The pattern filled with the values joined by commas. */
	public static String patternFill(ArrayList values, String pattern)
	{
		// For example, ["a","b"] with "X(%%)" fills the pattern with "a,b".
		return patternFill(String.join(",", values), pattern);
	}

	/** A check box or radio button: it has a selection, where a push button has none. */
	private boolean isToggle()
	{
		// Push buttons are excluded. Other AbstractButton subclasses count as toggles.
		return component instanceof AbstractButton && !(component instanceof JButton);
	}

	/** The state saved with the dialog's options: a button's selection, else the text. */
	protected String saveState()
	{
		// A toggle is saved as "true" or "false".
		return isToggle() ? String.valueOf(isSelected()) : getText();
	}

	protected void restoreState(String state)
	{
		// parseBoolean gives false for anything but "true" in any case, including null.
		if (isToggle()) ((AbstractButton) component).setSelected(Boolean.parseBoolean(state));
		else setText(state);
	}

	public void setExport(boolean export)
	{
		this.export = export;
	}

	public String getText()
	{
		if (component instanceof JTextComponent) return ((JTextComponent) component).getText();
		if (component instanceof JComboBox)
		{
			Object item = ((JComboBox) component).getSelectedItem();
			return item == null ? "" : item.toString();
		}
		if (component instanceof AbstractButton) return ((AbstractButton) component).getText();
		return "";
	}

	public void setText(String text)
	{
		if (component instanceof JTextComponent) ((JTextComponent) component).setText(text);
		else if (component instanceof JComboBox) ((JComboBox) component).setSelectedItem(text);
	}

	public String convertText(String text)
	{
		return GValidator.convert(conversionRule, text);
	}

	/**
	 * The button methods cast the component, so they fit only AbstractButton components.
	 */
	public void select()
	{
		((AbstractButton) component).setSelected(true);
	}

	public void deselect()
	{
		((AbstractButton) component).setSelected(false);
	}

	public boolean isSelected()
	{
		return ((AbstractButton) component).isSelected();
	}

	/**
	 * The field's value for a query: the exporter's, a button's selected or deselected value, or
	 * the selected-value pattern filled with the converted text.
	 */
	public String export()
	{
		// A false export flag wins over the exporter and the patterns.
		if (!export) return "";
		if (exporter != null) return exporter.getStringValue(this);
		if (isToggle())
		{
			String value = isSelected() ? selectedValue : deselectedValue;
			// A toggle with no pattern for its state exports "".
			return value == null ? "" : value;
		}
		return GValidator.fillPattern(selectedValue, convertText(getText()));
	}

	/**
	 * Checks the converted text against the rules; a failure is shown and the field takes the focus.
	 */
	public boolean validate()
	{
		// Fields with no rule, and disabled fields, always pass.
		if (validationRule == null || !component.isEnabled()) return true;
		String message = GValidator.validate(validationRule, convertText(getText()));
		if (message == null) return true;
		showProblem(message);
		return false;
	}

	protected void showProblem(String message)
	{
		// A field on a hidden tab is brought forward before it takes the focus.
		if (!component.isShowing()) dialog.bringForward((JComponent) component);
		component.requestFocusInWindow();
		dialog.msgAlert(message);
	}
}
