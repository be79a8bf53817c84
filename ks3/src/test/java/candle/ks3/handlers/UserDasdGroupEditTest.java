/*
 * Edits the PRODVOLS user DASD group of SYSA through DialogInventoryHandler and its User DASD
 * Group dialog. It checks how a stored definition is shown and how the edited tables are saved
 * back. open seeds the definition, description and persist flag, checks isEnabled, starts the edit
 * on another thread and keeps the dialog in d; column, set and refusedWith then read and change
 * its tables. A definition is a list of attribute, operator and value entries split by semicolons,
 * and the tests trace which entries become which table rows. The last two tests call isEnabled and
 * resolveEntry directly.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;

import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Editing a user DASD group through the dialog inventory's handler. */
class UserDasdGroupEditTest
{
	private static final String EDIT = "USERDASD_EDITGROUP_ID", TAKE_ACTION = "KFW/ACTION/*/MODIFY";
	/**
	 * Store key prefix for group PRODVOLS; def, desc or persist is appended to it.
	 */
	private static final String PRODVOLS = "group|SYSA|0|PRODVOLS|";

	/**
	 * Row 1 is the CLICKTOADDGROUP row, for which the edit is not enabled.
	 */
	private final PBasedTable table = table(new String[] {"ORIGINNODE", "UTF_GNAME"}, new String[] {"SYSA", "PRODVOLS"},
		new String[] {"SYSA", "CLICKTOADDGROUP"});
	private final Hashtable context = context(table);
	private JDialog d;

	private void open(String definition) throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY, TAKE_ACTION);
		store("version|SYSA", "6");
		store(PRODVOLS + "def", definition);
		store(PRODVOLS + "desc", "Production");
		store(PRODVOLS + "persist", "0");
		Object[] targets = {table.getRow(0)};
		DialogInventoryHandler handler = new DialogInventoryHandler();
		assertTrue(handler.isEnabled(context, targets, new Object[] {EDIT}, 0));
		async(() -> handler.execute(context, targets, new Object[] {EDIT}, 0));
		d = window("User DASD Group");
	}

	private String column(String name, int column)
	{
		JTable t = find(d, name, JTable.class);
		StringBuilder b = new StringBuilder();
		// Joins a table column with | after each value, blank rows included. For example, two
		// entries and a blank row give PAY001|AB1*||.
		for (int i = 0; i < t.getRowCount(); i++) b.append(t.getValueAt(i, column)).append('|');
		return b.toString();
	}

	private void set(String name, int row, int column, String value) throws Exception
	{
		onEdt(() -> find(d, name, JTable.class).setValueAt(value, row, column));
	}

	private void refusedWith(String text) throws Exception
	{
		press(d, "OK");
		JDialog m = window("Message");
		assertTrue(message(m).contains(text), message(m) + " should say " + text);
		press(m, "OK");
	}

	@Test
	void showsTheStoredGroupAndSavesAChange() throws Exception
	{
		// EQT entries show ? as * and _ as a space. DEVRANGE splits into a start and an end, and
		// the entry after ;; goes to the attributes table.
		open("VOLSER,EQ,PAY001;VOLSER,EQT,AB1?;DEVICE,EQ,0A80;DEVRANGE,EQ,0B00:0B1F;"
			+ "SMSSTGRP,EQT,PRIVATE_NON-SMS_VOLUMES;SMSSTGRP,EQ,SGPROD;;EXTENTS,GT,5");
		assertEquals("PRODVOLS", find(d, "TFGroupName", JTextField.class).getText());
		assertFalse(find(d, "TFGroupName", JTextField.class).isEnabled());
		assertEquals("PAY001|AB1*||", column("TVolumes", 0));
		assertEquals("0A80|0B00||", column("TDeviceAddresses", 0));
		// A single DEVICE address has no end value, so the end reads back as null.
		assertEquals("null|0B1F||", column("TDeviceAddresses", 1));
		assertEquals("PRIVATE NON-SMS VOLUMES|SGPROD||", column("TSMSStorageGroups", 0));
		assertEquals("Production", find(d, "TFDescription", JTextField.class).getText());
		assertFalse(find(d, "CPersist", JCheckBox.class).isSelected());
		JTable attributes = (JTable) find(d, "SPAttributes", JScrollPane.class).getViewport().getView();
		assertEquals("EXTENTS >  Greater than 5", attributes.getValueAt(0, 0) + " " + attributes.getValueAt(0, 1) + " " + attributes.getValueAt(0, 2));
		// One attribute row plus a blank row for adding another.
		assertEquals(2, attributes.getRowCount());
		set("TVolumes", 2, 0, "new01");
		// new01, typed into the blank volume row, is saved upper-cased after the existing VOLSER
		// entries.
		press(d, "OK");
		assertEquals("VOLSER,EQ,PAY001;VOLSER,EQT,AB1?;VOLSER,EQ,NEW01;DEVICE,EQ,0A80;DEVRANGE,EQ,0B00:0B1F;"
			+ "SMSSTGRP,EQT,PRIVATE_NON-SMS_VOLUMES;SMSSTGRP,EQ,SGPROD;;EXTENTS,GT,5", stored(PRODVOLS + "def"));
		assertEquals("0", stored(PRODVOLS + "persist"));
		// Saving refreshes the context once.
		assertEquals(1, refreshes(context));
	}

	@Test
	void refusesBadVolumesAndDeviceAddressesAndAnEmptyGroup() throws Exception
	{
		open("VOLSER,EQ,PAY001;;");
		set("TVolumes", 0, 0, "ABCDEFG");
		// Seven characters are refused with a message naming 6. A * inside the name and an empty
		// group each give their own id.
		refusedWith("6");
		set("TVolumes", 0, 0, "A*B");
		refusedWith("KS3V037E");
		set("TVolumes", 0, 0, "");
		refusedWith("KS3V035E");
		set("TDeviceAddresses", 0, 1, "0A80");
		// An end address with no start is refused, and so is a start above the end.
		refusedWith("KS3V010E");
		set("TDeviceAddresses", 0, 0, "0B1F");
		refusedWith("KS3V034E");
		set("TDeviceAddresses", 0, 0, "G00");
		// Empty text matches any message, so this checks only that G00 is refused.
		refusedWith("");
		set("TDeviceAddresses", 0, 0, "0A7F");
		press(d, "OK");
		// With the volume emptied, only the range 0A7F to 0A80 remains in the saved definition.
		assertEquals("DEVRANGE,EQ,0A7F:0A80;;", stored(PRODVOLS + "def"));
	}

	@Test
	void isEnabledForOneRealGroupOnAnAgentOfVersionSixWithBothPermissions() throws Exception
	{
		DialogInventoryHandler handler = new DialogInventoryHandler();
		Object[] one = {table.getRow(0)};
		reset(DEF_VIEW, DEF_MODIFY, TAKE_ACTION);
		store("version|SYSA", "6");
		assertTrue(handler.isEnabled(context, one, new Object[] {EDIT}, 0));
		// isEnabled is false for two targets, for the add-group row, for CREATEBATCH_ID, below
		// version 6, and when either modify permission is missing.
		assertFalse(handler.isEnabled(context, new Object[] {table.getRow(0), table.getRow(0)}, new Object[] {EDIT}, 0));
		assertFalse(handler.isEnabled(context, new Object[] {table.getRow(1)}, new Object[] {EDIT}, 0));
		assertFalse(handler.isEnabled(context, one, new Object[] {"CREATEBATCH_ID"}, 0), "a class this code lacks");
		store("version|SYSA", "5");
		assertFalse(handler.isEnabled(context, one, new Object[] {EDIT}, 0));
		reset(DEF_VIEW, DEF_MODIFY);
		store("version|SYSA", "6");
		assertFalse(handler.isEnabled(context, one, new Object[] {EDIT}, 0));
		reset(DEF_VIEW, TAKE_ACTION);
		store("version|SYSA", "6");
		assertFalse(handler.isEnabled(context, one, new Object[] {EDIT}, 0));
	}

	@Test
	void resolvesAnEntryThroughItsGroups()
	{
		// The entry for TOOL_DSPRINT_ID carries SUBJECT, MINVER, CLSPRE and PERMIT values; an
		// unknown id gives null.
		Hashtable entry = DialogInventoryHandler.resolveEntry("TOOL_DSPRINT_ID");
		assertEquals("*DSN:INDATASET(%%)", entry.get("SUBJECT"));
		assertEquals("6", entry.get("MINVER"));
		assertEquals("candle.ks3.dialogs", entry.get("CLSPRE"));
		assertEquals("KFW/ACTION/*/MODIFY", entry.get("PERMIT"));
		// Recover carries a SINGLE key, which matches its one-row refusal, and recall needs only
		// version 2.
		assertTrue(DialogInventoryHandler.resolveEntry("TOOL_DSRECOVER_ID").containsKey("SINGLE"));
		assertEquals("2", DialogInventoryHandler.resolveEntry("TOOL_DSRECALL_ID").get("MINVER"));
		assertNull(DialogInventoryHandler.resolveEntry("NO_SUCH_ID"));
	}
}
