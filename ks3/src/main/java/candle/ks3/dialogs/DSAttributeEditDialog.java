/*
 * Builds the group-edit dialog for data set attribute groups. The constructors fix the group type
 * to the data set type. setDialogParms picks the title and help page from the dialog id, then adds
 * a properties tab, the ODI table name and filter constraints. loadFieldDef creates nine
 * single-column tables, each with its scroll wrapper, gives each its rules and collects them in
 * props. setupPanels then labels, seeds and sizes those tables, so it needs loadFieldDef to have
 * run first, and validateDialog checks a duplicate name on add and that some value was entered.
 */
package candle.ks3.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Const;

import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Edit dialog for dataset attribute group
 */
public class DSAttributeEditDialog extends GroupEditDialog
{
	 /**
	  *	This is a static variable holding the copyright.
	  **/
	 public static final String copyright =

	"\nLicensed Materials - Property of Example Vendor\n5698-A46" +

	"\nCopyright Example Vendor 2006, 2007 All Rights Reserved" +

	"\nUS Government Users Restricted Rights - Use, duplication or" +

	"\ndisclosure restricted by GSA ADP Schedule Contract with" +

	"\nExample Vendor\n";

	/**
	 * The only ODI table name, passed to setOdiTableNames in setDialogParms.
	 */
	private static final String[] TARGET_ODI = {"DA_DSNDTL"};
	/**
	 * These are the same nine column names that the loadFieldDef tables name in their
	 * selected-value rules; setDialogParms passes them as a NOT_STARTS_WITH constraint joined with
	 * _AND_.
	 */
	private static final String[] EXCLUDED_COLUMNS = {"DSNAME", "VOLSER", "CATNAME", "ASSOCNAME", "OWNER", "DATACLASS", "STORCLASS", "STORGROUP", "MANGCLASS"};
	/**
	 * Used by both a NOT_STARTS_WITH and a NOT_ENDS_WITH constraint on the same key, each joined
	 * with _AND_.
	 */
	private static final String[] EXCLUDED_ENUMS = {"_", "-"};

	/**
	 * Base preferred size for the scroll panes in setupPanels: the name, catalog and associate
	 * panes use the full 495x62. The data, storage and management class, owner and volume panes
	 * use WIDTH/4 = 123 (integer division of 495/4). The storage group pane uses WIDTH/2 = 247.
	 * The field is static and not final, so a change affects every instance.
	 */
	protected static int WIDTH = 495;
	protected static int HEIGHT = 62;

	protected GPanel attrsPanel = null;
	protected GPanel groupPanel = null;
	protected GComponent groupName = null;
	protected GComponent discription = null;
	protected GComponent persist = null;
	/**
	 * Each scroll/table pair below is assigned only in loadFieldDef and stays null until it runs.
	 */
	protected GComponent dsnScroll = null;
	protected GTable dsnTable = null;
	protected GComponent catScroll = null;
	protected GTable catTable = null;
	protected GComponent datScroll = null;
	protected GTable datTable = null;
	protected GComponent stoScroll = null;
	protected GTable stoTable = null;
	protected GComponent mgnScroll = null;
	protected GTable mgnTable = null;
	protected GComponent ascScroll = null;
	protected GTable ascTable = null;
	protected GComponent ownScroll = null;
	protected GTable ownTable = null;
	protected GComponent volScroll = null;
	protected GTable volTable = null;
	protected GComponent sgpScroll = null;
	protected GTable sgpTable = null;
	protected GComponent attrScroll = null;
	protected GTable attrsTable = null;
	/**
	 * Collects the nine property tables in the order loadFieldDef creates them; validateDialog
	 * passes the list to GDialogUtils.isOneContainsValue.
	 */
	protected ArrayList props = new ArrayList();


    /**
     * Trace unit shared by all instances; setupPanels opens and closes a trace function on it.
     */
    static Unit unit = null;
    static
    {
        unit = new Unit("UserDasdGroupEditDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
    }

	public DSAttributeEditDialog(int buttons,
									Hashtable context,
									Object[] targets)
	{
		super(buttons, context, targets);

		// Both constructors set the data set group type after the superclass constructor has run,
		// so the parent is built before the type is applied.
		setGroupType(Ks3Const.GROUPTYPE_DATASET);
	}

	public DSAttributeEditDialog(Container owner, Hashtable context,
									  Object[]targets, String id)
	{
		super(owner, context, targets, id);

		setGroupType(Ks3Const.GROUPTYPE_DATASET);
	}

	/**
	 * Calls the superclass first, then overrides the title and help page by id; an id matching
	 * none of the three keeps whatever the superclass set, and the delete id reuses the edit help
	 * page.
	 */
	protected void setDialogParms()
	{
		super.setDialogParms();

		if(id.equals("DSATTR_ADDGROUP_ID"))
		{
			setDialogTitle("DSATTR_NEW_GROUP_TITLE");

			setHelpPage("DSATTR_ADD_PANEL_HELP");
		}
		else if(id.equals("DSATTR_EDITGROUP_ID"))
		{
			setDialogTitle("DSATTR_EDIT_PANEL_TITLE");

			setHelpPage("DSATTR_EDIT_PANEL_HELP");
		}
		else if(id.equals("DSATTR_DELETEGROUP_ID"))
		{
			setDialogTitle("DSATTR_DELETE_GROUP_TITLE");

			setHelpPage("DSATTR_EDIT_PANEL_HELP");
		}

		//add properties tab
		addPanel(new GPanel("DSATTREDITPROPERTIES_PANEL_SER",
			appBundle.getString("DSAttrEditPropertiesTab"),
			"ks3:DSATTR_IMAGE"),
			1);

		//set ODI target table
		setOdiTableNames(TARGET_ODI);

		// The first constraint uses EXCLUDED_COLUMNS; the next two apply EXCLUDED_ENUMS both as a
		// prefix and as a suffix test.
		addFilterConstraint("-16003", "NOT_STARTS_WITH", EXCLUDED_COLUMNS, "_AND_");
		addFilterConstraint("-16015", "NOT_STARTS_WITH", EXCLUDED_ENUMS, "_AND_");
		addFilterConstraint("-16015", "NOT_ENDS_WITH", EXCLUDED_ENUMS, "_AND_");

		// The comparison value is boxed as a Long, and this constraint is joined with _OR_ rather
		// than _AND_.
		addFilterConstraint("_OR_", new Object[]{"-16005", "EQUALS", Long.valueOf(Ks3Const.ATT_DATE_TYPE_8)});
		// Excludes the single name COLLECTIME by exact match, joined with _AND_.
		addFilterConstraint("_AND_", new Object[]{"-16003", "NOT_EQUALS", "COLLECTIME"});

	}

	protected void loadFieldDef()
	{
		//hook for subclasses to specify the fields they will use
		//see 'newField' for defintion of fields

		super.loadFieldDef();

		// Every table below follows the same steps: create its scroll field, create the table and
		// cast it to GTable, set validation, selection and conversion rules, then append it to
		// props. The cast holds because initCustomizableGComponent returns a GTable for each
		// *_Table key.
		dsnScroll = newField("DSN_Scroll");
		dsnTable = (GTable)newField("DSN_Table");
		dsnTable.setValidationRule(
			"c0:P[DSNMASK]" );
		dsnTable.setSelectedValue(
			"r:DSNAME,EQ,%%;#c0:%^U%"
			);

		// The concatenation yields the literal rule "t:TA[']"; every table below uses the same
		// conversion rule.
		dsnTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(dsnTable);

		catScroll = newField("CAT_Scroll");
		catTable = (GTable)newField("CAT_Table");
		catTable.setValidationRule(
			"c0:P[DSN]" );
		catTable.setSelectedValue(
			"r:CATNAME,EQ,%%;#c0:%^U%"
			);

		catTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(catTable);

		ascScroll = newField("ASC_Scroll");
		ascTable = (GTable)newField("ASC_Table");
		ascTable.setValidationRule(
			"c0:P[DSN]" );
		ascTable.setSelectedValue(
			"r:ASSOCNAME,EQ,%%;#c0:%^U%"
			);

		ascTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(ascTable);

		datScroll = newField("DATCLS_Scroll");
		datTable = (GTable)newField("DATCLS_Table");
		datTable.setValidationRule(
			"c0:L[8]" );
		datTable.setSelectedValue(
			"r:DATACLASS,EQ,%%;#c0:%^U%"
			);

		datTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(datTable);

		stoScroll = newField("STOCLS_Scroll");
		stoTable = (GTable)newField("STOCLS_Table");
		stoTable.setValidationRule(
			"c0:L[8]" );
		stoTable.setSelectedValue(
			"r:STORCLASS,EQ,%%;#c0:%^U%"
			);

		stoTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(stoTable);

		mgnScroll = newField("MGNCLS_Scroll");
		mgnTable = (GTable)newField("MGNCLS_Table");
		mgnTable.setValidationRule(
			"c0:L[8]" );
		mgnTable.setSelectedValue(
			"r:MANGCLASS,EQ,%%;#c0:%^U%"
			);

		mgnTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(mgnTable);

		ownScroll = newField("OWNER_Scroll");
		ownTable = (GTable)newField("OWNER_Table");
		// Unlike the other tables, the owner rule is assembled from three semicolon-terminated
		// parts, and the last part names message key KS3V006E.
		ownTable.setValidationRule(
			"c0:L[" + "8"+ "];"
			+ "V["+ "A-Za-z0-9$@#" +"];"
			+ "(0,1)I[0-9]<KS3V006E>;"
			);
		ownTable.setSelectedValue(
			"r:OWNER,EQ,%%;#c0:%^U%"
			);

		ownTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(ownTable);

		volScroll = newField("VOL_Scroll");
		volTable = (GTable)newField("VOL_Table");
		// The volume rule has two parts and names message key KS3V037E.
		volTable.setValidationRule(
			"c0:L[" + "6"+ "];"
			+ "(0,-1)I[*]<KS3V037E>"
			);
		volTable.setSelectedValue(
			"r:VOLSER,EQ,%%;#c0:%^U%"
			);

		volTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(volTable);

		sgpScroll = newField("STGRP_Scroll");
		sgpTable = (GTable)newField("STGRP_Table");
		sgpTable.setValidationRule(
			"c0:L[30]"
			);
		sgpTable.setSelectedValue(
			"r:STORGROUP,EQ,%%;#c0:%^U%"
			);

		sgpTable.setConversionRule("t:TA["+ "'" +"]");

		props.add(sgpTable);
	}

	/**
	 * Returns a fresh GTable for TATTRIBUTES and for each *_Table key used in loadFieldDef; every
	 * other key, including the *_Scroll keys, is built by the superclass.
	 */
	public GComponent initCustomizableGComponent(String key)
	{
		if (	(key.equals(TATTRIBUTES)) ||
				(key.equals("DSN_Table")) ||
				(key.equals("DSN_Table")) ||
				(key.equals("CAT_Table")) ||
				(key.equals("DATCLS_Table")) ||
				(key.equals("STOCLS_Table")) ||
				(key.equals("MGNCLS_Table")) ||
				(key.equals("ASC_Table")) ||
				(key.equals("OWNER_Table")) ||
				(key.equals("VOL_Table")) ||
				(key.equals("STGRP_Table"))
			)
		{
			return new GTable();
		}
		else
		{
			return super.initCustomizableGComponent(key);
		}
	}

	/**
	 * The superclass panels are set up first. Each table then gets ROW_HEIGHT, a one-column header
	 * from appBundle and a single blank row, and its scroll pane gets a preferred size derived
	 * from WIDTH and HEIGHT.
	 */
	protected void setupPanels()
	{
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "setupPanels()");

		super.setupPanels();

		dsnTable.setRowHeight(ROW_HEIGHT);
		dsnTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropsDsn")}
			);
		// Seeds the table with one empty cell so it starts with an editable row rather than none.
		dsnTable.addDataRow(new String[] {""});

		((JScrollPane)dsnScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH, HEIGHT)
			);

		catTable.setRowHeight(ROW_HEIGHT);
		catTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropsCatg")}
			);
		catTable.addDataRow(new String[] {""});

		((JScrollPane)catScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH, HEIGHT)
			);

		ascTable.setRowHeight(ROW_HEIGHT);
		ascTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropsAscN")}
			);
		ascTable.addDataRow(new String[] {""});

		((JScrollPane)ascScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH, HEIGHT)
			);

		datTable.setRowHeight(ROW_HEIGHT);
		datTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropSMSDC")}
			);
		datTable.addDataRow(new String[] {""});

		((JScrollPane)datScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/4, HEIGHT)
			);

		stoTable.setRowHeight(ROW_HEIGHT);
		stoTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropSMSSC")}
			);
		stoTable.addDataRow(new String[] {""});

		((JScrollPane)stoScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/4, HEIGHT)
			);

		mgnTable.setRowHeight(ROW_HEIGHT);
		mgnTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropSMSMC")}
			);
		mgnTable.addDataRow(new String[] {""});

		((JScrollPane)mgnScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/4, HEIGHT)
			);

		ownTable.setRowHeight(ROW_HEIGHT);
		ownTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropOwn")}
			);
		ownTable.addDataRow(new String[] {""});

		((JScrollPane)ownScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/4, HEIGHT)
			);

		volTable.setRowHeight(ROW_HEIGHT);
		volTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropVol")}
			);
		volTable.addDataRow(new String[] {""});

		((JScrollPane)volScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/4, HEIGHT)
			);

		sgpTable.setRowHeight(ROW_HEIGHT);
		sgpTable.setColumnNames(
			new String[] {appBundle.getString("DSAttrEditGPropSMSSG")}
			);
		sgpTable.addDataRow(new String[] {""});

		((JScrollPane)sgpScroll.getComponent()).setPreferredSize(
			new Dimension(WIDTH/2, HEIGHT)
			);
		traceFunction.exit();
	}


	/**
	 * The checks run in order and stop at the first failure, which returns false after moving
	 * focus to the offending component and showing an alert.
	 */
	public boolean validateDialog()
	{
		if(!super.validateDialog())
		{
			return false;
		}

		// The existence check runs only for the add id; edit and delete skip it.
		if(id.equals("DSATTR_ADDGROUP_ID") && isGroupExists())
		{
			JComponent jc = (JComponent)gcGroupName.getComponent();

			// bringForward is called only when the name field is not currently showing, so that
			// grabFocus acts on a visible component.
			if(!jc.isShowing())
			{
				bringForward(jc);
			}

			jc.grabFocus();

			// KS3V036E is formatted with the trimmed group name as its single argument.
			MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V036E"));
			msgAlert(fm.format(new Object[]{gcGroupName.getText().trim()}));

			return false;
		}

		// Fails only when none of the nine tables in props holds a value and attribTable is also
		// empty; a value in either place passes. Focus goes to the data set name table.
		if (!GDialogUtils.isOneContainsValue(props) && GDialogUtils.isEmpty(attribTable))
		{
			JComponent jc = (JComponent)dsnTable.getComponent();

			if(!jc.isShowing())
			{
				bringForward(jc);
			}

			jc.grabFocus();
			msgAlert("KS3V038E");
			return false;
		}

		return true;
	}

}
