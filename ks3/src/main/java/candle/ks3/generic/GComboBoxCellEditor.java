package candle.ks3.generic;

import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * A table cell editor that offers a list of values.
 */
public class GComboBoxCellEditor extends DefaultCellEditor
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	public GComboBoxCellEditor(ArrayList items)
	{
		// The items are copied into an array here. Later changes to the list are not shown.
		super(new JComboBox(items.toArray()));
		// Editing starts on the first click.
		setClickCountToStart(1);
	}

	/** Whether a value outside the list may be typed. */
	public void setEditable(boolean editable)
	{
		((JComboBox) getComponent()).setEditable(editable);
	}
}
