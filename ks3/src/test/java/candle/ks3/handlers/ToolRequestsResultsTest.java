/*
 * Runs ToolRequestHandler and ToolResultHandler on requests that ToolDSHandler first sends through
 * its Migrate dialog, then reads the harness store to see what each action changed. twoRequests
 * builds the shared starting point of two requests, each with one result. act and actAsync pick
 * table rows as targets, check isEnabled and run execute on another thread, storing a fresh
 * context each time, so refreshes counts only the latest action. Tests that expect a window use
 * actAsync, dismiss the window with closeWith, and finish the thread afterwards. The stored agent
 * version, 6 or 5, decides whether a resubmit rebuilds the dialog or resends the request as it is.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.ks3.generic.GDialog;

import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Acting on the toolkit's recorded requests and results, and resubmitting a request. */
class ToolRequestsResultsTest
{
	/**
	 * Permission names passed to reset.
	 */
	private static final String TAKE_ACTION_VIEW = "KFW/ACTION/*/VIEW", TAKE_ACTION = "KFW/ACTION/*/MODIFY";

	/**
	 * Two request rows on SYSA with ids 1 and 2, and one result row for result 1 of request 1. The
	 * row indexes passed to act refer to these.
	 */
	private final PBasedTable requests = table(new String[] {"ORIGINNODE", "REQUESTID"}, new String[] {"SYSA", "1"}, new String[] {"SYSA", "2"});
	private final PBasedTable results = table(new String[] {"ORIGINNODE", "REQUESTID", "RESULTID"}, new String[] {"SYSA", "1", "1"});
	/**
	 * Replaced by actAsync on every call, so it always holds the context of the most recent
	 * action.
	 */
	private Hashtable context;

	/** A fresh store holding two migrate requests, each with one result, sent from their dialog. */
	private void twoRequests() throws Exception
	{
		reset(TAKE_ACTION_VIEW, TAKE_ACTION);
		// The version for SYSA starts at 6; some tests later lower it to 5 to take the other path.
		store("version|SYSA", "6");
		PBasedTable datasets = table(new String[] {"ORIGINNODE", "DSNAME"}, new String[] {"SYSA", "PAY.MASTER.DATA"}, new String[] {"SYSA", "PAY.HISTORY.DATA"});
		for (String name : new String[] {"First", "Second"})
		{
			// Each pass sends one migrate request over both data sets, named First and then
			// Second, so requests|SYSA ends at 2.
			async(() -> new ToolDSHandler().execute(context(datasets), new Object[] {datasets.getRow(0), datasets.getRow(1)}, new Object[] {"TOOL_DSMIGRATE_ID"}, 0));
			JDialog d = window("Migrate Data Sets");
			onEdt(() -> find(d, "TFActionName", JTextField.class).setText(name));
			closeWith(d, "OK");
		}
		assertEquals("2", stored("requests|SYSA"));
	}

	private static void closeWith(JDialog d, String button) throws Exception
	{
		press(d, button);
		// Waits at most 100 checks, 50 ms apart, which is five seconds, for the window to close,
		// and then goes on either way.
		for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
	}

	/** Runs the action on the rows, answering no question. */
	private void act(ActionHandlerAdapter handler, PBasedTable table, String id, int... rows) throws Exception
	{
		// Meant only for actions that open no window, since nothing here answers one.
		finish(actAsync(handler, table, id, rows));
	}

	/** Starts the action on the rows; it may wait for the user. */
	private Thread actAsync(ActionHandlerAdapter handler, PBasedTable table, String id, int... rows)
	{
		context = context(table);
		Object[] targets = new Object[rows.length];
		// Targets follow the order given, so rows 0 and 1 mean requests 1 and 2.
		for (int i = 0; i < rows.length; i++) targets[i] = table.getRow(rows[i]);
		assertTrue(handler.isEnabled(context, targets, new Object[] {id}, 0));
		return async(() -> handler.execute(context, targets, new Object[] {id}, 0));
	}

	@Test
	void deletesRequestsAndPurgesTheirResults() throws Exception
	{
		twoRequests();
		// Purging drops result 1 of request 1 but keeps the request itself.
		act(new ToolRequestHandler(), requests, "TOOL_RPURGE", 0);
		assertNull(stored("result|SYSA|1|1|status"));
		assertNotNull(stored("request|SYSA|1|command"));
		act(new ToolRequestHandler(), requests, "TOOL_RDELETE", 0, 1);
		assertNull(stored("request|SYSA|1|command"));
		assertNull(stored("request|SYSA|2|command"));
		assertNull(stored("result|SYSA|2|1|status"));
		// context comes from the delete call, so this single refresh belongs to the delete alone.
		assertEquals(1, refreshes(context));
	}

	@Test
	void resubmitsARequestThroughItsDialogMadeAgain() throws Exception
	{
		twoRequests();
		Thread call = actAsync(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0);
		JDialog d = window("Migrate Data Sets");
		JTextField name = find(d, "TFActionName", JTextField.class);
		assertEquals("First", name.getText());
		// The rebuilt dialog shows the stored name First and locks that field.
		assertFalse(name.isEnabled());
		press(d, "Show Data...");
		JDialog data = window("Data View");
		JTable values = find(data, "TTable", JTable.class);
		// The data view lists the stored substitution values in the order they were sent.
		assertEquals("PAY.MASTER.DATA PAY.HISTORY.DATA", values.getValueAt(0, 0) + " " + values.getValueAt(1, 0));
		closeWith(data, "OK");
		closeWith(d, "OK");
		finish(call);
		// An unchanged resubmit reruns request 1, raising its result count to 2, while the request
		// count stays at 2.
		assertEquals("2", stored("results|SYSA|1"), "the resubmit ran the request again");
		assertEquals("2", stored("requests|SYSA"), "and made no new request");
	}

	@Test
	void aChangedResubmitIsSentAsANewRequest() throws Exception
	{
		twoRequests();
		Thread call = actAsync(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 1);
		JDialog d = window("Migrate Data Sets");
		onEdt(() -> find(d, "TFActionName", JTextField.class).setText("Third"));
		press(d, "OK");
		JDialog confirm = window("Confirm");
		// A changed name asks for confirmation. Yes sends it as request 3, with the same command
		// and values that request 2 stored.
		assertTrue(message(confirm).startsWith("KS3U015W"));
		closeWith(confirm, "Yes");
		finish(call);
		assertEquals("3", stored("requests|SYSA"));
		assertEquals("HSM MIGRATE DATASETNAME(%SUB01%)", stored("request|SYSA|3|command"));
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>", stored("request|SYSA|3|expand"));
	}

	/** Changes the request's name in its dialog made again, and sends it as a new request. */
	private void changedResubmit(String name) throws Exception
	{
		Thread call = actAsync(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0);
		JDialog d = window("Migrate Data Sets");
		onEdt(() -> find(d, "TFActionName", JTextField.class).setText(name));
		press(d, "OK");
		closeWith(window("Confirm"), "Yes");
		finish(call);
	}

	@Test
	void aChangedResubmitSendsTheStoredValuesAsTheyWereSentOrNoneWhereTheyCannotBeRead() throws Exception
	{
		reset(TAKE_ACTION_VIEW, TAKE_ACTION);
		store("version|SYSA", "6");
		// The first row's name contains an ampersand and the second row is empty, to see how each
		// one is stored.
		PBasedTable datasets = table(new String[] {"ORIGINNODE", "DSNAME", "ENTRYNAME"}, new String[] {"SYSA", "PAY&CO.DATA", ""}, new String[] {"SYSA", "", ""});
		async(() -> new ToolDSHandler().execute(context(datasets), new Object[] {datasets.getRow(0), datasets.getRow(1)}, new Object[] {"TOOL_DSMIGRATE_ID"}, 0));
		JDialog d = window("Migrate Data Sets");
		press(d, "OK");
		// Sending from this dialog raises a Confirm window, which is answered Yes.
		closeWith(window("Confirm"), "Yes");
		for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
		// The ampersand is stored as &amp; and the empty name as an empty VALUE element. A changed
		// resubmit copies this text unchanged.
		String sent = "<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY&amp;CO.DATA</VALUE><VALUE></VALUE></SUBSTITUTE>";
		assertEquals(sent, stored("request|SYSA|1|expand"));
		changedResubmit("Second");
		assertEquals(sent, stored("request|SYSA|2|expand"));
		// An expand text whose SUBSTITUTE is never closed cannot be read back, so the next changed
		// resubmit sends the substitution with no values.
		store("request|SYSA|1|expand", "<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE>");
		changedResubmit("Third");
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"></SUBSTITUTE>", stored("request|SYSA|3|expand"));
	}

	@Test
	void resubmitTakesOneRowOnAnAgentOfVersionSixElseSubmitsTheList() throws Exception
	{
		twoRequests();
		Thread call = actAsync(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0, 1);
		JDialog m = window("Message");
		// At version 6, resubmitting two rows is refused with KS3U001E. At version 5 the same two
		// rows are resent without a dialog, adding one result to each.
		assertTrue(message(m).startsWith("KS3U001E"));
		closeWith(m, "OK");
		finish(call);
		store("version|SYSA", "5");
		act(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0, 1);
		assertEquals("2", stored("results|SYSA|1"));
		assertEquals("2", stored("results|SYSA|2"));
	}

	@Test
	void optionsOfTheOlderFormOrOfAnUnknownClassAreNotMadeIntoADialog() throws Exception
	{
		twoRequests();
		// A gui value in the older key=value form, not a GDIALOG element.
		store("request|SYSA|1|gui", "DSN=PAY.MASTER.DATA HMIGRATE");
		act(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0);
		assertEquals("2", stored("results|SYSA|1"), "the older form is resubmitted with the stored data");
		Thread call = actAsync(new ToolResultHandler(), results, "TOOL_SSUBMIT", 0);
		JDialog m = window("Message");
		// From a result row, the same older form is refused with KS3U016E instead of being resent.
		assertTrue(message(m).startsWith("KS3U016E"));
		closeWith(m, "OK");
		finish(call);
		// A GDIALOG naming a class that cannot be loaded gives KS3U011E in a Submit Command
		// window.
		store("request|SYSA|1|gui", "<GDIALOG CLASS=\"candle.ks3.dialogs.NoSuchDialog\"></GDIALOG>");
		call = actAsync(new ToolRequestHandler(), requests, "TOOL_RSUBMIT", 0);
		m = window("Submit Command");
		assertTrue(message(m).startsWith("KS3U011E"));
		closeWith(m, "OK");
		finish(call);
		// getPersistedClassName returns V410 for the older form and the CLASS attribute for a
		// GDIALOG.
		assertEquals("V410", GDialog.getPersistedClassName("DSN=A.B"));
		assertEquals("a.B", GDialog.getPersistedClassName("<GDIALOG CLASS=\"a.B\"><FIELD NAME=\"X\">1</FIELD></GDIALOG>"));
	}

	@Test
	void deletesRemovesTheDetailOfAndCancelsResults() throws Exception
	{
		twoRequests();
		act(new ToolResultHandler(), results, "TOOL_SREMOVE", 0);
		// Removing the detail empties it to "" with no refresh. Cancelling sets the status to
		// CANCELLED and deleting removes the result, each with one refresh.
		assertEquals("", stored("result|SYSA|1|1|detail"));
		assertEquals(0, refreshes(context));
		act(new ToolResultHandler(), results, "TOOL_SCANCEL", 0);
		assertEquals("CANCELLED", stored("result|SYSA|1|1|status"));
		assertEquals(1, refreshes(context));
		act(new ToolResultHandler(), results, "TOOL_SDELETE", 0);
		assertNull(stored("result|SYSA|1|1|status"));
		assertEquals(1, refreshes(context));
	}

	@Test
	void resubmitsFromAResultOnAnAgentOfVersionSix() throws Exception
	{
		twoRequests();
		Thread call = actAsync(new ToolResultHandler(), results, "TOOL_SSUBMIT", 0);
		JDialog d = window("Migrate Data Sets");
		assertEquals("First", find(d, "TFActionName", JTextField.class).getText());
		closeWith(d, "OK");
		finish(call);
		// Resubmitting from result 1 reruns request 1 without adding a new request.
		assertEquals("2", stored("results|SYSA|1"));
		assertEquals("2", stored("requests|SYSA"));
		store("version|SYSA", "5");
		// At version 5, resubmitting from a result is not offered at all.
		assertFalse(new ToolResultHandler().isEnabled(context, new Object[] {results.getRow(0)}, new Object[] {"TOOL_SSUBMIT"}, 0));
	}
}
