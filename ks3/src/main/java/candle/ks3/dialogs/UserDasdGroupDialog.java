/*
 * Builds the tab and three growable tables for editing a user DASD group: volume serials, device
 * addresses or ranges, and SMS storage groups. loadFieldDef must run before setupPanels, because
 * setupPanels reads the tables it creates. setupPanels sets each table's columns and seeds it with
 * one empty row. getStringValue turns each table into "KEY,OP,VALUE;" entries, which
 * UserDasdGroupEditDialog parses back. validateDialog and the rtValidator expression add checks
 * across the tables on top of each table's own validation rule.
 */
package candle.ks3.dialogs;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JTable;

public class UserDasdGroupDialog extends GroupEditDialog implements GIExporter
{
  // @KANJI_OFF@
	public static final String copyright =
     "\nLicensed Materials - Property of Sample Vendor\n5698-A46\nCopyright Sample Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor\n" ;
  // @KANJI_ON@

  static Unit unit = null;
	static {unit = new Unit("UserDasdGroupDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");}

  protected static final String TVOLUMES = "TVolumes";
  protected static final String TDEVICEADDRESSES = "TDeviceAddresses";
  protected static final String TSMSSTORAGEGROUPS = "TSMSStorageGroups";
  protected static final int PREFER_USERDASD_TABLE_HEIGHT = 70;
  protected static final int PREFER_USERDASD_TABLE_WIDTH = 490;
	protected final static Bundle local_bundle = Ks3Bundle.getBundle();
  protected static final String VOLSER_COLUMN =
    local_bundle.getString("USERDASD_VOLSER_COLUMN");
  protected static final String DEVADDRESS1_COLUMN =
    local_bundle.getString("USERDASD_DEVADDRESS1_COLUMN");
  protected static final String DEVADDRESS2_COLUMN =
    local_bundle.getString("USERDASD_DEVADDRESS2_COLUMN");
  protected static final String SMSSTORAGEGROUP_COLUMN =
    local_bundle.getString("USERDASD_SMSSTORAGEGROUP_COLUMN");
  private static final String USERDASD_EDITGROUP_ID = "USERDASD_EDITGROUP_ID";

  /**
   * getStringValue compares an upper-cased storage group entry with these three names; a match is
   * written with EQT and with underscores for spaces.
   */
  protected static final String STORAGE_VOLUMES = "STORAGE NON-SMS VOLUMES";
  protected static final String PRIVATE_VOLUMES = "PRIVATE NON-SMS VOLUMES";
  protected static final String PUBLIC_VOLUMES = "PUBLIC NON-SMS VOLUMES";

  protected GPanel userDASDPanel = null;

  protected GTable volumeTable = null;
  protected GTable devAddressTable = null;
  protected GTable smsStorageTable = null;

  /**
  * Default constructor
  */
  public UserDasdGroupDialog()
  {
	  super();
    setGroupType(Ks3Const.GROUPTYPE_USERDASD);
  }
  /*******************************************************************************
  UserDasdGroupDialog constructor
  * @param buttons     int parameter
  * @param context    - Hashtable parameter
  * @param targets         object array
  *******************************************************************************/
  public UserDasdGroupDialog(int buttons, Hashtable context, Object targets[])
  {
    super(buttons, context, targets);
    setGroupType(Ks3Const.GROUPTYPE_USERDASD);
  }

  /**
  * setDialogParms called  by initializeClient to set   dialog panels
  */
  protected void setDialogParms()
  {
		boolean fok = true;

    super.setDialogParms();

		setDialogTitle("USERDASD_EDIT_PANEL_TITLE");
		setHelpPage("USERDASD_ADD_PANEL_HELP");
		fok = false;

    // The tab is inserted at position 1 of panels by addPanel below; if the tab cannot be added,
    // namePanel is set to null.
    userDASDPanel = new GPanel("GROUPUSERDASDDEFINITIONS_PANEL_SER",
    appBundle.getString("GroupUserDASDDefinitionsTab"), "ks3:USERDASD_IMAGE");
		fok = addPanel(userDASDPanel, 1);
		if (!fok) {namePanel = null;}
  }

  /**
  * Called by constructor to initialize field data
  * Overloads the parent's loadFieldDef method to add this class's field data
  */
  protected void loadFieldDef()
  {
		super.loadFieldDef();

    volumeTable = newTable(TVOLUMES);
    volumeTable.setValidationRule("c:L[6];(0,-1)I[*]<KS3V037E>");
		// The dialog is the exporter for all three tables, so their values come through
		// getStringValue.
		volumeTable.setExporter(this);
    volumeTable.setConversionRule("t:TA[\']");

    devAddressTable = newTable(TDEVICEADDRESSES);
    devAddressTable.setValidationRule("c:{L[0]|L[3,4]};V[a-fA-F0-9];");
		// rtValidator adds a check between the two columns of a device row that a single cell rule
		// cannot express.
		devAddressTable.setGIExpression(rtValidator);
		devAddressTable.setExporter(this);
	  devAddressTable.setConversionRule("t:TA[\']");

    smsStorageTable = newTable(TSMSSTORAGEGROUPS);
    smsStorageTable.setValidationRule("c:L[30]");
    smsStorageTable.setConversionRule("t:TA[\']");
		smsStorageTable.setExporter(this);
  }

  /**
  * Sets the columns, preferred size and initial empty row of the
  * volume, device address and SMS storage group tables
  */
  protected void setupPanels()
  {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public,"setupPanels()");

		super.setupPanels();

		JTable jt = null;
		Object[] odr = null;
		String[] sa_ColumnNames = null;
		jt = (JTable)volumeTable.getComponent();
		sa_ColumnNames = new String[] { VOLSER_COLUMN };
		volumeTable.setColumnNames(sa_ColumnNames);
		volumeTable.setGrowable(true);
		jt.setPreferredScrollableViewportSize(new Dimension(PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT));

		// Each table gets one blank row, which the edit dialog keeps as the last row when it
		// inserts loaded data above it. Clearing the dirty flag afterwards keeps this seeded row
		// from counting as a user change.
		odr = new Object[1];
		odr[0] = "";
		volumeTable.addDataRow(odr);
		volumeTable.setTableDataDirty(false);


		jt = (JTable)devAddressTable.getComponent();
		sa_ColumnNames = new String[] { DEVADDRESS1_COLUMN, DEVADDRESS2_COLUMN};
		devAddressTable.setColumnNames(sa_ColumnNames);
		devAddressTable.setGrowable(true);
		jt.setPreferredScrollableViewportSize(new Dimension(PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT));

		odr = new Object[2];
		odr[0] = "";
		odr[1] = "";
		devAddressTable.addDataRow(odr);
		devAddressTable.setTableDataDirty(false);

		jt = (JTable)smsStorageTable.getComponent();
		sa_ColumnNames = new String[] { SMSSTORAGEGROUP_COLUMN };
		smsStorageTable.setColumnNames(sa_ColumnNames);
		smsStorageTable.setGrowable(true);
		jt.setPreferredScrollableViewportSize(new Dimension(PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT));

		odr = new Object[1];
		odr[0] = "";
		smsStorageTable.addDataRow(odr);
		smsStorageTable.setTableDataDirty(false);
  }

	public String getStringValue(GComponent gc)
	{
		String ret = super.getStringValue(gc);
		// Rows give "DEVICE,EQ,X;" when only the first column is filled, and "DEVRANGE,EQ,A:B;"
		// when both are. For example, "1a0" and "1af" give "DEVRANGE,EQ,1A0:1AF;". A row with only
		// the second column filled adds nothing, and this value replaces the one from super.
		if (gc.getCompName().equals(TDEVICEADDRESSES))
		{
			StringBuffer sb = new StringBuffer();
			GTable gTable = devAddressTable;
			for (int i=0; i<gTable.getNumberOfRows(); i++)
			{
				if (!gTable.isRowEmpty(i))
				{
				  String first = gTable.exportValueAt(i, 0).trim();
				  String second = gTable.exportValueAt(i, 1).trim();
				  if (first.length() > 0 && second.length() == 0) sb.append("DEVICE,EQ," + first.toUpperCase() + ";");
				  if (first.length() > 0 && second.length() > 0) sb.append("DEVRANGE,EQ," + first.toUpperCase() + ":" + second.toUpperCase() + ";");
				}
			}
			ret = sb.toString();
		}

		if (gc.getCompName().equals(TVOLUMES))
		{
			StringBuffer sb = new StringBuffer();
			GTable gTable = volumeTable;
			for (int i=0; i<gTable.getNumberOfRows(); i++)
			{
				if (!gTable.isRowEmpty(i))
				{
					String volser = gTable.exportValueAt(i, 0).trim();
					// A trailing "*" becomes a "?" under EQT: "sys*" gives "VOLSER,EQT,SYS?;",
					// while "SYS1" gives "VOLSER,EQ,SYS1;".
					if (volser.endsWith("*"))
					{
						volser = volser.substring(0, volser.length()-1);
						sb.append("VOLSER,EQT," + volser.toUpperCase() + "?" + ";");
					}
				  else sb.append("VOLSER,EQ," + volser.toUpperCase() + ";");
				}
			}
			ret = sb.toString();
		}

		if (gc.getCompName().equals(TSMSSTORAGEGROUPS))
		{
			StringBuffer sb = new StringBuffer();
			GTable gTable = smsStorageTable;
			for (int i=0; i<gTable.getNumberOfRows(); i++)
			{
				if (!gTable.isRowEmpty(i))
				{
				String smsstgrp = gTable.exportValueAt(i, 0).trim().toUpperCase();
				// "public non-sms volumes" gives "SMSSTGRP,EQT,PUBLIC_NON-SMS_VOLUMES;"; any other
				// name gives an EQ entry, upper-cased, with its spaces kept.
				if (smsstgrp.equals(PRIVATE_VOLUMES) || smsstgrp.equals(STORAGE_VOLUMES) || smsstgrp.equals(PUBLIC_VOLUMES))
				{
					sb.append("SMSSTGRP,EQT," + smsstgrp.replaceAll(" ", "_") + ";");
				}
				 else {sb.append("SMSSTGRP,EQ," + smsstgrp + ";");}
				}
			}
			ret = sb.toString();
		}

		return ret;
	}

  /**
  * This method is overridden to validate the contents of the dialog
  * @return boolean - The value is the validation return code.
	* <p> <code>TRUE</code> if validation passed.
	*     <code>FALSE</code> if validation failed.
  */
  public boolean validateDialog()
  {
    if (!super.validateDialog()) { return false; }

    // The check fails only when the volume, device, storage group and attribute tables are all
    // empty. The volume table's tab is brought forward if it is hidden and the table gets focus,
    // so the alert points at a field the user can fill.
    if (GDialogUtils.isEmpty(volumeTable) &&
        GDialogUtils.isEmpty(devAddressTable) &&
        GDialogUtils.isEmpty(smsStorageTable) &&
        GDialogUtils.isEmpty(attribTable))
    {
			JComponent jc = (JComponent)volumeTable.getComponent();
			if (!jc.isShowing()) bringForward(jc);
			jc.grabFocus();
      msgAlert("KS3V035E");
      return false;
    }

    return true;
  }

  /**
   * When the tab cannot be added, panels is left unchanged and false is returned; an owner dialog
   * is set only if the panel has none yet.
   */
  public boolean addPanel(GPanel gp, int index)
	{
		boolean fok = false;
		fok = addPanelToTabbedPane(gp);
		if (fok)
		{
			if (gp.getOwnerDialog() == null) gp.setOwnerDialog(this);
			panels.add(index, gp);
			return true;
		}
		return false;
	}

	/**
	 * Every non-empty device row is checked, and the first failure stops the scan. A lone first
	 * address passes, and a second address without a first marks column 0 with KS3V010E. Otherwise
	 * both values are read as hex, and the first must be lower: 1A0:1AF passes, while 1AF:1A0 or
	 * 1A0:1A0 marks column 0 with KS3V034E. A value that fails to parse stays -1 for the
	 * comparison.
	 */
	transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator()
	{
		public boolean evaluateExpression(Object source)
		{
			if (source instanceof GTable)
			{
				GTable gTable = (GTable) source;
				for (int i=0; i<gTable.getNumberOfRows(); i++)
				{
					if (!gTable.isRowEmpty(i))
					{
						String first = gTable.exportValueAt(i, 0).trim();
						String second = gTable.exportValueAt(i, 1).trim();
						if (first.length() > 0 && second.length() == 0) continue;
						if (first.length() == 0 && second.length() > 0)
						{
							gTable.setProblemCell(i, 0, false, "KS3V010E");
							return false;
						}
						int addr1 = -1, addr2 = -1;
						try
						{
							addr1 = Integer.valueOf(first, 16).intValue();
							addr2 = Integer.valueOf(second, 16).intValue();
						}
						catch (NumberFormatException ex)
						{
							ex.printStackTrace();
						}
						if (addr1 >= addr2)
						{
							gTable.setProblemCell(i, 0, false, "KS3V034E");
							return false;
						}
					}
				}
			}
			return true;
		}
	};
}

/* End of File */
