package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog showing the values of the subject variables of a tool dialog in a
 * read-only table.
 */
public class DataViewDialog extends GDialog implements KfwIds, Ks3Ids, FW_Properties {
	public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
	static Unit unit = null;

	/*
	 * Static Constants
	 */
	private static final int DATAVIEW_BUTTONS_DEFAULT = 9;
	private static final String HELP_DIALOG_DATAVIEW = "ks3.dialog.dataview";
	private static final int PREFERRED_TABLE_WIDTH = 350;
	private static final int PREFERRED_TABLE_HEIGHT = 300;

	/*
	 * Static class initialization block
	 */
	static {
		// Create the Trace Unit for this class.
		unit = new Unit(
				"DataViewDialog", // Unit Name
				"candle.ks3.dialogs", // Package Name
				"$Revision: 1.1 $");
	}

	// the base tool dialog on which this view dialog is based
	protected ToolBaseDialog baseDialog = null;

	// the table to access the data
	protected GTable gtTable = null;

	/*
	 * Constructors ...
	 */
	public DataViewDialog() {
		super();
	}

	public DataViewDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	public DataViewDialog(ToolBaseDialog baseDialog) {
		super(GDialogUtils.getContainerFromDialog(baseDialog), DATAVIEW_BUTTONS_DEFAULT, baseDialog.getDataContext(),
				baseDialog.getDataTargets());
		this.baseDialog = baseDialog;
	}

	/**
	 * This method sets up the parameters for this dialog.
	 */
	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_DATAVIEW_TITLE");
		setHelpPage("TOOL_DATAVIEW_HELP");
		setValidateAtEnd(true);

		setAppBundle(Ks3Bundle.getBundle());
		setMsgBundle(Ks3Bundle.getBundle());

		// Single Panel -- no Series
		setSinglePanel();

		addPanel("DATAVIEW_PANEL_SER", appBundle.getString("TOOL_DATAVIEW_TITLE"), null);
	}

	/**
	 * Fills the table with one column per subject variable of the base dialog
	 * and makes it read-only.
	 */
	protected void setupPanels() {
		Function function = null;
		function = unit.entry(entryOf.Public, "setupPanels()");

		super.setupPanels();

		// gtTable is created in loadFieldDef, which must run before this method.
		DefaultTableModel tableModel = (DefaultTableModel) ((JTable)gtTable.getComponent()).getModel();
		((JTable)gtTable.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		if (baseDialog != null) {
			// this is a resubmit, and using static data
			if ((baseDialog.isResubmit() && baseDialog.isUseStaticData()) 
					|| GDialogUtils.hasTrait(baseDialog, "__RES_RESUBMIT")) {
				Hashtable htStaticData = baseDialog.getStaticData();

				// primary data is retrieved from static data
				if (htStaticData != null) {
					// Every column is brought up to the length of the longest one so that the
					// table has no ragged rows.
					int maxNum = numOfRowsInStaticData(htStaticData);
					
					Enumeration eKey = htStaticData.keys();
					while (eKey.hasMoreElements()) {
						String subVarName = (String)eKey.nextElement();
						String displayName = makeColumnHeader(subVarName);
						
						Object[] vals = (Object[]) htStaticData.get(subVarName);
						// Short columns are padded with their last value. With maxNum 3 and vals
						// {a}, the result is {a, a, a}. An empty column stays all null.
						if (vals.length < maxNum) {
							Object[] newArray = new Object[maxNum];
							for (int i = 0; i < vals.length; ++i) {
								newArray[i] = vals[i];
							}
							// pad with the last value, if there is one
							if (vals.length != 0) {
								for (int i = vals.length; i < maxNum; ++i) {
									newArray[i] = vals[vals.length - 1];
								}
							}
							vals = newArray;
						}

						// Hashtable order decides the column order, so the order may differ from
						// getSubVarNames.
						tableModel.addColumn(displayName, vals);
					}

					gtTable.initColumnAttributes();
				}
			} else {
				Collection subVars = baseDialog.getSubVarNames();
				Iterator ite = subVars.iterator();
				while (ite.hasNext()) {
					String subVar = (String)ite.next();
					String displayName = makeColumnHeader(subVar);
					
					ArrayList vals = baseDialog.getSubjectValues(baseDialog.getSubject(subVar));
					if(vals != null) {
						int numRows = 0;
						// just to be safe, check static data for previous data
						if (baseDialog.isUseStaticData()) {
							Hashtable htStaticData = baseDialog.getStaticData();
							if (htStaticData != null)
								numRows = numOfRowsInStaticData(htStaticData);
						} else {
							// A dialog made from names alone has no rows.
							numRows = baseDialog.getDataTargets() == null ? 0 : baseDialog.getDataTargets().length;
						}

						int numVals = vals.size();
						if (numVals != 0) {					
							// The padding changes the list returned by getSubjectValues in place,
							// which can alter the base dialog's data.
							for (int i = numVals; i < numRows; ++i)
								vals.add(vals.get(numVals - 1));
						}

						Object[] columnData = vals.toArray();
						tableModel.addColumn(displayName, columnData);
					}				
				}
				gtTable.initColumnAttributes();
			}
		}

		gtTable.setReadOnly(true);// a read-only viewer
		((JTable)gtTable.getComponent()).setPreferredScrollableViewportSize(new Dimension(PREFERRED_TABLE_WIDTH, PREFERRED_TABLE_HEIGHT));
		int columnCount = ((JTable)gtTable.getComponent()).getColumnCount();
		// With fewer than 5 columns each one gets an equal share of 350 px; with 3 columns that is
		// 116 px each. Wider tables keep their own widths.
		if (columnCount < 5) { // make column widths even for better display
			for (int i = 0; i < columnCount; ++i)
				gtTable.setColumnWidth(i, PREFERRED_TABLE_WIDTH / columnCount);
		}

		function.exit();
	}

	/**
	 * Returns the length of the longest Object[] value, or 0 for an empty table; every value must
	 * be an Object[].
	 */
	private int numOfRowsInStaticData(Hashtable htStaticData) {
		int maxNum = 0;
		Enumeration eVals = htStaticData.elements();
		while (eVals.hasMoreElements()) {
			int num = ((Object[])eVals.nextElement()).length;
			if (maxNum < num)
				maxNum = num;
		}
		
		return maxNum;
	}
	
	/**
	 * Make the column header text, in the format of "caption (subVar)"
	 *  
	 * @param subVar	Subject variable
	 * @return			Column header text.
	 */
	private String makeColumnHeader(String subVar) {
		// Caption precedence: the column caption from the subject name, then the variable
		// attribute name, then the subject name itself.
		String ret = "";
		ret = baseDialog.getSubjectName(subVar);
		String caption = baseDialog.getCaptionByColumnID(ret);
		if ((caption != null) && (caption.length() != 0)) {
			ret = caption;
		} else {
			caption = baseDialog.lookupVariableAttributeName(subVar);
			if ((caption != null) && (caption.length() != 0)) {
				ret = caption;
			}
		}
		ret += " (" + subVar + ")";  
		
		return ret;
	}

	protected void loadFieldDef() {
		super.loadFieldDef();
		gtTable = newTable("TTable");
	}

	protected String[] getSubjectList() {
		if (baseDialog != null) {
			Collection subVars = baseDialog.getSubVarNames();
			String[] ret = new String[subVars.size()];
			Iterator ite = subVars.iterator();
			// Reads the iterator by index count; this relies on getSubVarNames keeping its size
			// while the loop runs.
			for (int i = 0; i < subVars.size(); i++) {
				String subVarName = (String) ite.next();
				ret[i] = baseDialog.getSubjectName(subVarName) + "(" + subVarName + ")";
			}
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * This method assigns the dataTargets[] array and takes the origin node
	 * from the first target.
	 * 
	 * @param targets The data targets; the first one is a table row.
	 */
	public void setDataTargets(Object[] targets) {
		super.setDataTargets(targets);

		// The first target is cast to PBasedTable.Row, so callers must pass table rows.
		if (getDataTargets() != null && getDataTargets().length > 0) {
			originNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
		}
	}
}
