/*
 * Fills a combo box with items that show a text and carry a value, and exports the selected item's
 * value. The saved state is that value, and restoring looks it up among the items to select the
 * match.
 */
package candle.ks3.generic;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box field whose items show a text and export a value.
 */
public class GComboBox extends GComponent
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/** Rows {text, value}. */
	public void setListItems(String[][] items)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Each row becomes one item, text at index 0 and value at index 1, so a row shorter than
		// two throws.
		for (int i = 0; i < items.length; i++) model.addElement(new ListItem(items[i][0], items[i][1]));
		((JComboBox) component).setModel(model);
	}

	public Object findItemByValue(String value)
	{
		JComboBox box = (JComboBox) component;
		for (int i = 0; i < box.getItemCount(); i++)
		{
			if (((ListItem) box.getItemAt(i)).value.equals(value)) return box.getItemAt(i);
		}
		return null;
	}

	public void setSelectedItem(Object item)
	{
		((JComboBox) component).setSelectedItem(item);
	}

	/** The selected item's value. */
	public String export()
	{
		Object item = ((JComboBox) component).getSelectedItem();
		// Gives "" when nothing is selected or the selection is not a list item.
		return item instanceof ListItem ? ((ListItem) item).value : "";
	}

	protected String saveState()
	{
		return export();
	}

	protected void restoreState(String state)
	{
		// A value that no item carries gives null, which clears the selection.
		setSelectedItem(findItemByValue(state));
	}

	private static final class ListItem
	{
		private final String text;
		private final String value;

		ListItem(String text, String value)
		{
			this.text = text;
			this.value = value;
		}

		/**
		 * The combo box shows an item by its toString, so only the text is displayed.
		 */
		public String toString()
		{
			return text;
		}
	}
}
