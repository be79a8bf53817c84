/*
 * Edits an existing user DASD group, reusing the parent's tables and its export format. The group
 * name comes from the UTF_GNAME column of the first target row, is shown in the name field and is
 * set as the "groupname" dialog variable. After the model is loaded, the GRPDATA dialog variable
 * is parsed back into table rows, reversing getStringValue, and any remaining entries go to the
 * attribute table. resolveImportPattern fills a pattern's %-delimited markers from a value list or
 * from dialog variables.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GValidator;
import candle.ks3.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

public class UserDasdGroupEditDialog extends UserDasdGroupDialog 
{
  // @KANJI_OFF@
	public static final String copyright =
     "\nLicensed Materials - Property of Sample Vendor\n5698-A46\nCopyright Sample Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor\n" ;
  // @KANJI_ON@


  static Unit unit = null;
	static {unit = new Unit("UserDasdGroupEditDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");}
	private static final String STATE_DISABLED = "Disabled";

	public UserDasdGroupEditDialog() 
	{
	  super();
	}

  public UserDasdGroupEditDialog(int buttons, Hashtable context, Object targets[])
  {
    super(buttons, context, targets);
  }

	/**
	 * targets[0] must exist. The action is refused when group changes are not allowed or when the
	 * row is the CLICKTOADDGROUP row.
	 */
	public static boolean canDo(Hashtable context, Object targets[])
  {
    boolean rc = Util.canModifyGroupDef();
    if (rc) 
		{
      String sName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "UTF_GNAME");
      if (sName.trim().equals("CLICKTOADDGROUP"))
        return false;
    }
    return rc;
  }

  protected void setupPanels()
  {
    super.setupPanels();
    String sName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "UTF_GNAME");
    gcGroupName.setText(sName);
  }

  protected void loadFieldDef()
  {
		super.loadFieldDef();
    // The name field starts disabled, so editing keeps the existing group name.
    gcGroupName.setInitState(STATE_DISABLED);
  }

  protected void setDialogParms()
  {
		super.setDialogParms();
	  String sName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "UTF_GNAME");
    setDialogVar("groupname", sName);
		setInputQuery(QUERY_NAME, queryParms2);
		setInputParms(queryReturnFields);
  }

  public boolean initializeClientFromModel()
  {
    boolean rc = super.initializeClientFromModel();
    String grpdata = getDialogVar("GRPDATA");
	  // Loading needs the tables seeded by setupPanels, because rows are inserted above each
	  // table's last row.
	  initializePanelTables(grpdata);
    return rc;
  }

  protected void initializePanelTables(String initData)
	{
		Function ras1 = null;
    ras1 = unit.entry(entryOf.Public,"initializePanelTables()");
		if (initData != null)
		{
			int i = 0;
			// Entries are split on ";" and then on ",". A one-field entry ends the table section,
			// with i stepping past it. An entry without exactly three fields is logged and
			// skipped, and an unknown keyword stops the loop with i still on that entry. From i
			// onward, any entries left go to initializeAttribTable.
			String parse[] = initData.split(";");
			for (i=0; i<parse.length; i++)
			{
				String triplet[] = parse[i].split(",");
				if (triplet.length == 1) { i++; break; }
				if (triplet.length != 3)
				{
					ras1.print("Triplet data is incorrect, triplet =" + parse[i]);
					continue;
				}
				if (triplet[0].trim().equals("VOLSER"))
				{
					String row[] = new String[1];
					row[0] = triplet[2];
					if (triplet[1].equals("EQT"))
					{
						// The reverse of the "?" suffix: the last character is dropped and "*" is
						// added, so "SYS?" becomes "SYS*".
						row[0] = row[0].substring(0, row[0].length() - 1);
						row[0] += "*";
					}
					volumeTable.insertDataRowAt(volumeTable.getNumberOfRows() - 1, row);
				}
				else if (triplet[0].trim().equals("DEVICE"))
				{
					Object row[] = new Object[1];
					row[0] = triplet[2];
					devAddressTable.insertDataRowAt(devAddressTable.getNumberOfRows() - 1, row);
				}
				else if (triplet[0].trim().equals("DEVRANGE"))
				{
					// "1A0:1AF" becomes a two-cell row; a range without exactly one ":" is logged
					// and skipped.
					Object row[] = triplet[2].split(":");
					if (row.length != 2)
					{
						ras1.print("Triplet data is incorrect, triplet =" + parse[i]);
						continue;
					}
					devAddressTable.insertDataRowAt(devAddressTable.getNumberOfRows() - 1, row);
				}
				else if (triplet[0].trim().equals("SMSSTGRP"))
				{
					String row[] = new String[1];
					row[0] = triplet[2];
					if (triplet[1].equals("EQT"))
					{
						// EQT entries turn underscores back into spaces, so
						// "PUBLIC_NON-SMS_VOLUMES" shows as "PUBLIC NON-SMS VOLUMES".
						row[0] = row[0].replaceAll("_", " ");
					}
					smsStorageTable.insertDataRowAt(smsStorageTable.getNumberOfRows() - 1, row);
				}
				else {break;}
			}
			if (i < parse.length) initializeAttribTable(parse, i);
		}
		ras1.exit();
	}

	protected Object resolveImportPattern(ArrayList values, String pattern)
	{
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "resolveImportPattern(ArrayList, String)");

		StringBuffer ret = new StringBuffer();
		String parmName = null;
		int nextPos = -1;

		// An empty or null pattern returns the value list itself rather than a String.
		if (pattern == null || pattern.length() == 0) return ras1.exitFunction(values);
		while (pattern != null && pattern.length() != 0)
		{
			// The text before an opening marker is copied, and the name up to the closing marker
			// is resolved. The code takes each returned position as just past a marker, so it cuts
			// one character before it.
			if ((nextPos = GValidator.findNextElement(pattern, '%')) != -1)
			{
				ret.append(GValidator.removeEscaper(pattern.substring(0, nextPos - 1)));
				pattern = pattern.substring(nextPos);

				if ((nextPos = GValidator.findNextElement(pattern, '%')) != -1)
				{
					parmName = GValidator.removeEscaper(pattern.substring(0, nextPos - 1));
					pattern = pattern.substring(nextPos);
					if (parmName.length() == 0) continue;
					// A name starting with a digit is an index into values; an index past the end
					// adds nothing. Any other name is looked up with getDialogVar.
					if (Character.isDigit(parmName.charAt(0)))
					{
						int index = Integer.parseInt(parmName);
						if (index < values.size())
						{
							try
							{
								ret.append((String) values.get(index));
							}
							catch(Exception e)
							{
								// non-String values are appended through toString()
								ret.append(values.get(index).toString());
							}
						}
					}
					else
					{
						ret.append(getDialogVar(parmName));
					}
				}
				else
				{
					// An opening marker with no closing one is logged, and the loop stops with the
					// text built so far.
					ras1.print("Error, parameter markers mismatch.");
					pattern = null;
				}
			}
			else
			{
				ret.append(GValidator.removeEscaper(pattern));
				pattern = null;
			}
		}
		return ras1.exitFunction(ret.toString());
  }
}

/* End of File */
