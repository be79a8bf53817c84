/*
 * Calls the add, edit, delete and view paths of the group handlers on a three-row workspace for
 * node SYSA. Each call runs on its own thread and the test works the modal dialogs it opens.
 * Results are read back from the agent store under keys of the form group|node|kind|name|def,
 * where data set groups use kind DSG and user DASD groups use 0. Each change that is saved must
 * refresh the workspace once.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Adding, editing, viewing and deleting groups through the handlers, as the portal calls them. */
class DataSetGroupHandlersTest
{
	private static final String[] COLUMNS = {"ORIGINNODE", "DSNGRPNAME", "UTF_GNAME"};
	private static final String PAYROLL = "group|SYSA|DSG|PAYROLL|def";

	/**
	 * Row 0 is a real group, row 1 the placeholder for adding one, and row 2 has an empty
	 * DSNGRPNAME with DASDPAY only in UTF_GNAME.
	 */
	private final PBasedTable table = table(COLUMNS, new String[] {"SYSA", "PAYROLL", "PAYROLL"},
		new String[] {"SYSA", "CLICKTOADDGROUP", "CLICKTOADDGROUP"}, new String[] {"SYSA", "", "DASDPAY"});
	private final Hashtable context = context(table);

	/**
	 * Fails the test unless the action is enabled for the row before running it, as the portal
	 * only offers enabled actions.
	 */
	private void execute(candle.fw.pres.ActionHandlerAdapter handler, String menuId, int row) throws Exception
	{
		Object[] targets = {table.getRow(row)};
		assertTrue(handler.isEnabled(context, targets, new Object[] {menuId}, 0));
		handler.execute(context, targets, new Object[] {menuId}, 0);
	}

	@Test
	void addsAGroupWithItsMasks() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		// The lambda wraps checked exceptions because a Runnable cannot throw them.
		Thread call = async(() -> { try { execute(new AddGroupHandler(), "DSNG_ADDGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		JDialog d = window("Data Set Group");
		assertEquals("", find(d, "JTName", JTextField.class).getText());
		onEdt(() -> {
			find(d, "JTName", JTextField.class).setText("NEWGRP");
			find(d, "JTAMasks", JTextArea.class).setText("sys1.**\nPAY.*.DATA\n");
		});
		press(d, "OK");
		finish(call);
		// Masks are upper-cased and each line becomes a DSNAME,EQ,mask; entry, with the trailing
		// empty line left out.
		assertEquals("DSNAME,EQ,SYS1.**;DSNAME,EQ,PAY.*.DATA;", stored("group|SYSA|DSG|NEWGRP|def"));
		assertEquals(1, refreshes(context));
	}

	@Test
	void addRefusesAMissingNameOrAMaskTooLongAndNeedsModifyPermission() throws Exception
	{
		reset(DEF_VIEW);
		assertFalse(new AddGroupHandler().isEnabled(context, new Object[0], new Object[] {"DSNG_ADDGROUP_ID"}, 0));
		reset(DEF_VIEW, DEF_MODIFY);
		Thread call = async(() -> new AddGroupHandler().execute(context, new Object[] {table.getRow(0)}, new Object[] {"DSNG_ADDGROUP_ID"}, 0));
		JDialog d = window("Data Set Group");
		onEdt(() -> find(d, "JTAMasks", JTextArea.class).setText("A.B"));
		press(d, "OK");
		// A missing name is reported before the masks are checked.
		assertEquals("Enter a group name.", message(window("Message")));
		press(window("Message"), "OK");
		onEdt(() -> {
			find(d, "JTName", JTextField.class).setText("G");
			// 45 characters exceed the 44 the message names.
			find(d, "JTAMasks", JTextArea.class).setText("A".repeat(45));
		});
		press(d, "OK");
		assertTrue(message(window("Message")).contains("44"));
		press(window("Message"), "OK");
		press(d, "Cancel");
		finish(call);
		// Cancel after refused input stores nothing.
		assertNull(stored("group|SYSA|DSG|G|def"));
	}

	@Test
	void editsAStoredGroup() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		store(PAYROLL, "DSNAME,EQ,PAY.**;");
		Thread call = async(() -> { try { execute(new EditGroupHandler(), "DSNG_EDITGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		JDialog d = window("Data Set Group");
		assertEquals("PAY.**\n", find(d, "JTAMasks", JTextArea.class).getText());
		assertFalse(find(d, "JTName", JTextField.class).isEditable());
		// Help prints its topic to System.out, so output is captured around the press; the click
		// runs before press returns because it opens no modal dialog.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		press(d, "Help");
		System.setOut(out);
		assertTrue(printed.toString().contains("help topic: ks3.dialog.dsgdef"), printed.toString());
		onEdt(() -> find(d, "JTAMasks", JTextArea.class).append("PAY2.**\n"));
		press(d, "OK");
		finish(call);
		assertEquals("DSNAME,EQ,PAY.**;DSNAME,EQ,PAY2.**;", stored(PAYROLL));
	}

	@Test
	void withoutModifyPermissionEditBecomesAReadOnlyView() throws Exception
	{
		reset(DEF_VIEW);
		store(PAYROLL, "DSNAME,EQ,PAY.**;");
		EditGroupHandler handler = new EditGroupHandler();
		// The placeholder row cannot be edited, and without MODIFY the action is relabelled View
		// Group.
		assertFalse(handler.isEnabled(context, new Object[] {table.getRow(1)}, new Object[] {"DSNG_EDITGROUP_ID"}, 0));
		assertEquals("View Group", handler.adjustAction(context, new Object[] {table.getRow(0)}, new Object[0], new ActionAdapter("Edit")).getText());
		Thread call = async(() -> { try { execute(handler, "DSNG_EDITGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		JDialog d = window("Data Set Group");
		assertFalse(find(d, "JTAMasks", JTextArea.class).isEditable());
		// Text set in code, past the read-only field, is not saved, and nothing refreshes.
		onEdt(() -> find(d, "JTAMasks", JTextArea.class).setText("OTHER.**"));
		press(d, "OK");
		finish(call);
		assertEquals("DSNAME,EQ,PAY.**;", stored(PAYROLL));
		assertEquals(0, refreshes(context));
	}

	@Test
	void deletesADataSetGroupOnlyWhenConfirmed() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		store(PAYROLL, "DSNAME,EQ,PAY.**;");
		DeleteGroupHandler handler = new DeleteGroupHandler();
		assertFalse(handler.isEnabled(context, new Object[] {table.getRow(1)}, new Object[] {"DSNG_DELETEGROUP_ID"}, 0));
		Thread call = async(() -> { try { execute(handler, "DSNG_DELETEGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		JDialog confirm = window("Delete Data Set Group");
		assertTrue(message(confirm).endsWith("PAYROLL?"));
		// No leaves the group stored; only Yes deletes it and refreshes.
		press(confirm, "No");
		finish(call);
		assertNotNull(stored(PAYROLL));
		call = async(() -> { try { execute(handler, "DSNG_DELETEGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		press(window("Delete Data Set Group"), "Yes");
		finish(call);
		assertNull(stored(PAYROLL));
		assertEquals(1, refreshes(context));
	}

	@Test
	void deletesAUserDasdGroupByItsUtf8Name() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		store("group|SYSA|0|PAYROLL|def", "VOLSER,EQ,PAY001;");
		DeleteGroupHandler handler = new DeleteGroupHandler();
		// The placeholder row cannot be deleted here either.
		assertFalse(handler.isEnabled(context, new Object[] {table.getRow(1)}, new Object[] {"USERDASD_DELETEGROUP_ID"}, 0));
		Thread call = async(() -> { try { execute(handler, "USERDASD_DELETEGROUP_ID", 0); } catch (Exception e) { throw new RuntimeException(e); } });
		press(window("Delete User DASD Group"), "Yes");
		finish(call);
		assertNull(stored("group|SYSA|0|PAYROLL|def"));
		assertEquals(1, refreshes(context));
		store("group|SYSA|0|DASDPAY|def", "VOLSER,EQ,PAY002;");
		// Row 2 has no DSNGRPNAME, yet the confirmation and the deleted key both use DASDPAY from
		// UTF_GNAME.
		call = async(() -> { try { execute(handler, "USERDASD_DELETEGROUP_ID", 2); } catch (Exception e) { throw new RuntimeException(e); } });
		JDialog confirm = window("Delete User DASD Group");
		assertTrue(message(confirm).endsWith("DASDPAY?"), message(confirm));
		press(confirm, "Yes");
		finish(call);
		assertNull(stored("group|SYSA|0|DASDPAY|def"));
	}
}
