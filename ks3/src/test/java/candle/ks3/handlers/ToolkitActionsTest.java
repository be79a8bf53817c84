/*
 * Opens the toolkit's data set, RMM and HSM-cancel dialogs through their handlers on rows of a
 * workspace table, fills them in and submits them, then checks the request the store holds.
 * workspace builds the shared table and context. open seeds the store for one agent version,
 * starts execute on another thread and keeps the dialog in d. The helpers text, tab, ok and
 * refusedWith then act on that d, so workspace must run before open, and open before the helpers.
 * Every assertion reads request 1 under REQUEST, and decoded reads the Base64 parts of its stored
 * text. A refusal appears as a Message window whose text names the rule that was broken.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The toolkit's data set, RMM and HSM-cancel actions, as the portal calls their handlers. */
class ToolkitActionsTest
{
	private static final String TAKE_ACTION_VIEW = "KFW/ACTION/*/VIEW", TAKE_ACTION = "KFW/ACTION/*/MODIFY";
	/**
	 * Prefix for request 1's stored parts; command, expand, gui, run, schedule or text is appended
	 * to it.
	 */
	private static final String REQUEST = "request|SYSA|1|";

	/**
	 * Set by workspace and read by open and the tests; d is replaced by each call to open.
	 */
	private PBasedTable table;
	private Hashtable context;
	private JDialog d;

	private void workspace(String kind, String[] columns, String[] captions, String[]... rows)
	{
		table = new PBasedTable("KS3_TABLE", columns, captions);
		for (String[] row : rows) table.addRow(row);
		// The kind string goes with the table, for example ks3.TK_Dataset for data sets.
		context = context(table, kind);
	}

	private void datasets()
	{
		// Two data set rows on SYSA, on volumes PAY001 and PAY002, so each substitution lists two
		// values in row order.
		workspace("ks3.TK_Dataset", new String[] {"ORIGINNODE", "DSNAME", "VOLSER"}, new String[] {"Origin Node", "Data Set Name", "Volume"},
			new String[] {"SYSA", "PAY.MASTER.DATA", "PAY001"}, new String[] {"SYSA", "PAY.HISTORY.DATA", "PAY002"});
	}

	/** Opens the action's dialog on the rows for an agent of this version. */
	private void open(ActionHandlerAdapter handler, String id, int version, String title, int... rows) throws Exception
	{
		// Every open starts again from reset, so each request sent is read back as request 1.
		reset(TAKE_ACTION_VIEW, TAKE_ACTION);
		store("version|SYSA", String.valueOf(version));
		// The job card is stored for the current user; the recover dialog shows it in
		// TAJT_Replacement.
		store("jobcard|SYSA|" + candle.fw.model.UserManager.getCurrentUser().getUserId(), "//PAYJOB JOB (ACCT)");
		Object[] targets = new Object[rows.length];
		for (int i = 0; i < rows.length; i++) targets[i] = table.getRow(rows[i]);
		assertTrue(handler.isEnabled(context, targets, new Object[] {id}, 0));
		// The thread is not kept; a test ends the call by closing d.
		async(() -> handler.execute(context, targets, new Object[] {id}, 0));
		// title names the window expected, which is Message when the handler refuses before
		// showing any dialog.
		d = window(title);
	}

	private void text(String name, String value) throws Exception
	{
		onEdt(() -> find(d, name, JTextComponent.class).setText(value));
	}

	private void tab(int index) throws Exception
	{
		// Tab indexes count from 0; the tests use 3 for the command panel.
		onEdt(() -> first(d, JTabbedPane.class).setSelectedIndex(index));
	}

	private void refusedWith(String text) throws Exception
	{
		// Expects OK to be refused: a Message window must contain the text, and after it is
		// dismissed d stays open for a corrected try.
		press(d, "OK");
		JDialog m = window("Message");
		assertTrue(message(m).contains(text), message(m) + " should say " + text);
		press(m, "OK");
	}

	private void ok() throws Exception
	{
		press(d, "OK");
		// Waits up to five seconds, 100 checks 50 ms apart, and fails if d is still showing, since
		// that means the input was refused.
		for (int i = 0; i < 100 && d.isShowing(); i++) Thread.sleep(50);
		assertFalse(d.isShowing());
	}

	private static String decoded(String request, String tag)
	{
		String text = stored(request + "text");
		// The value sits between <tag> and </tag>. Adding the tag length plus 2 skips the < and >,
		// for example 12 characters for ACTIONNAME.
		String value = text.substring(text.indexOf("<" + tag + ">") + tag.length() + 2, text.indexOf("</" + tag + ">"));
		// The stored value is Base64 of UTF-8 text.
		return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
	}

	@Test
	void eachDataSetActionSendsARequestNamingTheDataSets() throws Exception
	{
		// Each row holds an action id, its dialog title and the command its request must carry.
		String[][] actions = {
			{"TOOL_DSMIGRATE_ID", "Migrate Data Sets", "HSM MIGRATE DATASETNAME(%SUB01%)"},
			{"TOOL_DSBACKUP_ID", "Back Up Data Sets", "HSM BACKDS %SUB01%"},
			{"TOOL_DSRECALL_ID", "Recall Data Sets", "HSM RECALL %SUB01%"},
			{"TOOL_DSMOVECOPY_ID", "Copy or Move", "DFDSS COPY DATASET(INCLUDE(%SUB01%)) DELETE OUTDYNAM(VOL9)"},
			{"TOOL_DSRELEASE_ID", "Release Unused Space", "DFDSS RELEASE INCLUDE(%SUB01%)"},
			{"TOOL_DSPRINT_ID", "Print Data Sets", "IDCAMS PRINT INDATASET(%SUB01%)"}};
		datasets();
		for (String[] action : actions)
		{
			open(new ToolDSHandler(), action[0], 6, action[1], 0, 1);
			text("TFActionName", "Nightly " + action[0]);
			if (action[0].equals("TOOL_DSMOVECOPY_ID"))
			{
				// Choosing Move without a volume is refused with a range of 1 to 6; vol9 is then
				// sent upper-cased as VOL9.
				press(d, "Move");
				refusedWith("1 to 6");
				text("TFO_Volume", "vol9");
			}
			ok();
			assertEquals(action[2], stored(REQUEST + "command"), action[0]);
			assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
			assertEquals("Nightly " + action[0], decoded(REQUEST, "ACTIONNAME"));
			assertTrue(stored(REQUEST + "gui").contains("<FIELD NAME=\"TFActionName\">Nightly " + action[0] + "</FIELD>"));
			// The run options begin with running now and keeping the request.
			assertTrue(stored(REQUEST + "run").startsWith("RUN_NOW=\"true\" DELETE_REQUEST=\"false\""));
		}
	}

	@Test
	void recoverTakesOneRowOnly() throws Exception
	{
		datasets();
		// Two rows are refused with KS3U001E before any dialog appears; one row opens the dialog.
		open(new ToolDSHandler(), "TOOL_DSRECOVER_ID", 6, "Message", 0, 1);
		assertTrue(message(d).startsWith("KS3U001E"));
		press(d, "OK");
		open(new ToolDSHandler(), "TOOL_DSRECOVER_ID", 6, "Recover a Data Set", 1);
		assertEquals("//PAYJOB JOB (ACCT)", find(d, "TAJT_Replacement", JTextComponent.class).getText());
		text("TAJT_Extra", "//extra dd dummy\n//temp dd dsn=&&temp");
		ok();
		// Extra JCL is split into one STMT per line, upper-cased, with & written as &amp;.
		assertTrue(stored(REQUEST + "text").contains("<JCLJOB><STMT>//PAYJOB JOB (ACCT)</STMT></JCLJOB><JCLEXTRA><STMT>//EXTRA DD DUMMY</STMT><STMT>//TEMP DD DSN=&amp;&amp;TEMP</STMT></JCLEXTRA>"));
		assertEquals("HSM RECOVER %SUB01%", stored(REQUEST + "command"));
		assertTrue(stored(REQUEST + "expand").contains("<VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>"));
	}

	@Test
	void anAgentBeforeVersionSixGetsThePlainRequest() throws Exception
	{
		datasets();
		open(new ToolDSHandler(), "TOOL_DSBACKUP_ID", 2, "Back Up Data Sets", 0);
		// At version 2 the dialog has only two tabs.
		assertEquals(2, first(d, JTabbedPane.class).getTabCount());
		ok();
		String text = stored(REQUEST + "text");
		assertTrue(text.startsWith("<STORAGE-TOOLKIT> <META><USER>"), text);
		// The version 2 text has none of the credential, GUI or run option sections.
		assertFalse(text.contains("CREDENTIALS") || text.contains("GUI_OPTIONS") || text.contains("RUN_OPTIONS"), text);
		assertEquals("HSM BACKDS %SUB01%", stored(REQUEST + "command"));
		reset(TAKE_ACTION_VIEW);
		store("version|SYSA", "1");
		// With version 1 and only the view permission, the action is not enabled.
		assertFalse(new ToolDSHandler().isEnabled(context, new Object[] {table.getRow(0)}, new Object[] {"TOOL_DSBACKUP_ID"}, 0));
	}

	@Test
	void schedulesInAtADateAndWeekly() throws Exception
	{
		datasets();
		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0);
		text("TFS_InDay", "1");
		text("TFS_InHour", "24");
		// Hour 24 is refused. Day 1, hour 2 and minute 3 are saved padded as IN:001:02:03.
		refusedWith("0 to 23");
		text("TFS_InHour", "2");
		text("TFS_InMin", "3");
		ok();
		assertEquals("IN:001:02:03", stored(REQUEST + "schedule"));

		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0);
		press(d, "Run at a date and time");
		text("TFS_Time", "13:30");
		// The time uses a 12-hour clock, so 13:30 is refused; 10:30 with PM is saved as 22:30.
		refusedWith("12:59");
		text("TFS_Time", "10:30");
		press(d, "PM");
		onEdt(() -> {
			find(d, "CBS_Month", JComboBox.class).setSelectedIndex(1);
			find(d, "CBS_Day", JComboBox.class).setSelectedItem("30");
			find(d, "CBS_Year", JComboBox.class).setSelectedItem("2027");
		});
		// Month index 1 with day 30 is refused with KS3U008E. Day 5 in 2027 is saved as 27.02.05.
		refusedWith("KS3U008E");
		onEdt(() -> find(d, "CBS_Day", JComboBox.class).setSelectedItem("5"));
		ok();
		assertEquals("AT:27.02.05:22:30", stored(REQUEST + "schedule"));
		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0);
		press(d, "Run at a date and time");
		text("TFS_Time", "10:30");
		JComboBox years = find(d, "CBS_Year", JComboBox.class);
		// The last year listed is five years past the current one, and it is saved as two digits.
		onEdt(() -> years.setSelectedIndex(years.getItemCount() - 1));
		ok();
		assertTrue(stored(REQUEST + "schedule").startsWith("AT:" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 5).substring(2) + "."));

		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0);
		press(d, "Run on days of the week at a time");
		text("TFS_Time1", "9:05");
		// The weekly schedule is refused with KS3U003E before the week option and days are chosen.
		// Mon and Wed at 9:05 are saved as D13 and 09:05.
		refusedWith("KS3U003E");
		press(d, "Every week");
		press(d, "Mon");
		press(d, "Wed");
		ok();
		assertEquals("EV:D13:09:05", stored(REQUEST + "schedule"));
	}

	@Test
	void theRmmDataSetActionsNameTheVolumeOrTheDataSets() throws Exception
	{
		workspace("ks3.TK_RMMDS", new String[] {"ORIGINNODE", "DSN", "VOLSER", "FILESEQ"}, null,
			new String[] {"SYSA", "BACKUP.WEEKLY", "T00001", "1"}, new String[] {"SYSA", "BACKUP.DAILY", "T00002", "3"});
		// Adding a removable media data set takes one row; with two rows it is refused.
		open(new ToolRmmDSHandler(), "TOOL_RMMDSADD_ID", 6, "Message", 0, 1);
		assertTrue(message(d).startsWith("KS3U001E"));
		press(d, "OK");
		open(new ToolRmmDSHandler(), "TOOL_RMMDSADD_ID", 6, "Add a Removable Media Data Set", 1);
		text("TFO_DSName", "1BAD");
		// A name starting with a digit is refused. A lower-case name is sent upper-cased, with the
		// row's volume T00002 as %SUB01%.
		refusedWith("data set name");
		text("TFO_DSName", "backup.extra");
		ok();
		assertEquals("RMM ADDDATASET BACKUP.EXTRA VOLUME(%SUB01%)", stored(REQUEST + "command"));
		assertTrue(stored(REQUEST + "expand").contains("<VALUE>T00002</VALUE>"));
		open(new ToolRmmDSHandler(), "TOOL_RMMDSCHG_ID", 6, "Change Removable Media", 0, 1);
		ok();
		// Change names the DSN and VOLSER of both rows; delete adds FILESEQ as a third
		// substitution.
		assertEquals("RMM CHANGEDATASET %SUB01% VOLUME(%SUB02%)", stored(REQUEST + "command"));
		assertTrue(stored(REQUEST + "expand").contains("<VALUE>BACKUP.WEEKLY</VALUE><VALUE>BACKUP.DAILY</VALUE>"));
		open(new ToolRmmDSHandler(), "TOOL_RMMDSDEL_ID", 6, "Delete Removable Media", 0, 1);
		ok();
		assertEquals("RMM DELETEDATASET %SUB01% VOLUME(%SUB02%) SEQUENCE(%SUB03%)", stored(REQUEST + "command"));
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>BACKUP.WEEKLY</VALUE><VALUE>BACKUP.DAILY</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB02%\"><VALUE>T00001</VALUE><VALUE>T00002</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB03%\"><VALUE>1</VALUE><VALUE>3</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
	}

	@Test
	void anEmptyNameInTheLastRowIsWarnedOf() throws Exception
	{
		workspace("ks3.TK_Dataset", new String[] {"ORIGINNODE", "DSNAME", "ENTRYNAME"}, null,
			new String[] {"SYSA", "PAY.MASTER.DATA", ""}, new String[] {"SYSA", "", ""});
		open(new ToolDSHandler(), "TOOL_DSBACKUP_ID", 2, "Back Up Data Sets", 0, 1);
		press(d, "OK");
		JDialog confirm = window("Confirm");
		// Answering No to the KS3U017W warning keeps the dialog open, and Cancel leaves no request
		// text.
		assertTrue(message(confirm).startsWith("KS3U017W"));
		press(confirm, "No");
		assertTrue(d.isShowing());
		press(d, "Cancel");
		assertNull(stored(REQUEST + "text"));
	}

	@Test
	void anEditedCommandFromTheHandlerIsSentAdhocWithTheRowsNames() throws Exception
	{
		datasets();
		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0, 1);
		tab(3);
		// Editing the command makes the request ad hoc: the stored command gains the HSM prefix
		// and the gui names ToolAdhocCommandDialog.
		text("TACT_Command", "MIGRATE DATASETNAME(%SUB01%) WAIT");
		press(d, "Show Data...");
		JDialog data = window("Data View");
		// Data view row 1 holds the second target's name.
		assertEquals("PAY.HISTORY.DATA", find(data, "TTable", JTable.class).getValueAt(1, 0));
		press(data, "OK");
		ok();
		assertEquals("HSM MIGRATE DATASETNAME(%SUB01%) WAIT", stored(REQUEST + "command"));
		assertTrue(stored(REQUEST + "gui").startsWith("<GDIALOG CLASS=\"candle.ks3.dialogs.ToolAdhocCommandDialog\">"));
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
	}

	@Test
	void compressFromTheHandlerNamesTheVolumesAndShowsAnAddedVariable() throws Exception
	{
		datasets();
		open(new ToolDSHandler(), "TOOL_DSCOMPRESS_ID", 6, "Compress Data Sets", 0, 1);
		tab(3);
		// The generated command ends with a space. The stored command has lost that space and
		// gained the DFDSS prefix.
		assertEquals("COMPRESS INCLUDE(%SUB01%) DYNAM(%SUB02%) ", find(d, "TACT_Command", JTextComponent.class).getText());
		JTable variables = find(d, "TCT_Variables", JTable.class);
		onEdt(() -> variables.setValueAt("%SUB03%", 2, 0));
		// Row 2 of the variable table starts empty and takes a new %SUB03% fed by *ROWNUMBER,
		// which gives 1 and 2 for the two rows.
		onEdt(() -> variables.setValueAt("*ROWNUMBER", 2, 1));
		press(d, "Show Data...");
		JDialog data = window("Data View");
		JTable values = find(data, "TTable", JTable.class);
		assertEquals("PAY.HISTORY.DATA PAY002 2", values.getValueAt(1, 0) + " " + values.getValueAt(1, 1) + " " + values.getValueAt(1, 2));
		press(data, "OK");
		ok();
		assertEquals("DFDSS COMPRESS INCLUDE(%SUB01%) DYNAM(%SUB02%)", stored(REQUEST + "command"));
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB02%\"><VALUE>PAY001</VALUE><VALUE>PAY002</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB03%\"><VALUE>1</VALUE><VALUE>2</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
	}

	@Test
	void aNewVariableInADialogFromTheHandlerTakesItsValuesFromTheRows() throws Exception
	{
		datasets();
		open(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", 6, "Migrate Data Sets", 0, 1);
		tab(3);
		JTable variables = find(d, "TCT_Variables", JTable.class);
		onEdt(() -> variables.setValueAt("%SUB02%", 1, 0));
		// %SUB02% does not appear in the command text, yet its *ROWNUMBER values are still sent.
		onEdt(() -> variables.setValueAt("*ROWNUMBER", 1, 1));
		ok();
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB02%\"><VALUE>1</VALUE><VALUE>2</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
	}

	@Test
	void cancelsEachDistinctQueuedOrActiveRequestOnce() throws Exception
	{
		// Rows 0 and 2 are the same request, 00017; row 3 has status 2.
		workspace("ks3.TK_HSM", new String[] {"ORIGINNODE", "REQ_NUM", "REQ_JOBN", "REQ_TYPE", "REQ_DSNAME", "REQ_VOLSER", "REQ_STATUS"}, null,
			new String[] {"SYSA", "00017", "PAYJOB1", "3", "PAY.MASTER.DATA", "", "0"},
			new String[] {"SYSA", "00018", "PAYJOB2", "7", "", "PAY001", "1"},
			new String[] {"SYSA", "00017", "PAYJOB1", "3", "PAY.MASTER.DATA", "", "0"},
			new String[] {"SYSA", "00019", "OTHER", "6", "OLD.DATA", "", "2"});
		reset(TAKE_ACTION_VIEW, TAKE_ACTION);
		store("version|SYSA", "2");
		// A selection that includes row 3 is not enabled.
		assertFalse(new ToolHSMCancelHandler().isEnabled(context, new Object[] {table.getRow(0), table.getRow(3)}, new Object[] {"TOOL_HSM_CANCEL"}, 0));
		open(new ToolHSMCancelHandler(), "TOOL_HSM_CANCEL", 2, "Cancel HSM Requests", 0, 1, 2);
		ok();
		assertEquals("HSM CANCEL REQUEST(%SUB01%)", stored(REQUEST + "command"));
		// The duplicate row is sent only once, leaving 00017 and 00018.
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>00017</VALUE><VALUE>00018</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
		// The description has one line per request: its number, kind, data set or volume, and its
		// job name in parentheses.
		assertEquals("00017 RECALL PAY.MASTER.DATA (PAYJOB1)\n00018 BACKVOL PAY001 (PAYJOB2)", decoded(REQUEST, "DESCRIPTION"));
	}

	@Test
	void theCommandPanelFollowsTheOptionsAndAnEditMakesTheRequestAdhoc() throws Exception
	{
		datasets();
		// DialogInventoryHandler opens the same compress dialog as ToolDSHandler.
		open(new DialogInventoryHandler(), "TOOL_DSCOMPRESS_ID", 6, "Compress Data Sets", 0, 1);
		tab(3);
		assertEquals("COMPRESS INCLUDE(%SUB01%) DYNAM(%SUB02%) ", find(d, "TACT_Command", JTextComponent.class).getText());
		press(d, "Show Data...");
		JDialog data = window("Data View");
		JTable values = find(data, "TTable", JTable.class);
		// The data view headings pair each variable's source with its name.
		assertEquals("*DSN (%SUB01%)|*VOL (%SUB02%)", values.getColumnName(0) + "|" + values.getColumnName(1));
		assertEquals("PAY.HISTORY.DATA PAY002", values.getValueAt(1, 0) + " " + values.getValueAt(1, 1));
		press(data, "OK");
		JTable variables = find(d, "TCT_Variables", JTable.class);
		text("TACT_Command", "COMPRESS INCLUDE(%SUB01%) DYNAM(%SUB02%) WAIT(2,2)");
		onEdt(() -> variables.setValueAt("", 1, 1));
		// A variable left with no source is refused with KS3U030E.
		refusedWith("KS3U030E");
		onEdt(() -> variables.setValueAt("Volume", 1, 1));
		ok();
		assertEquals("DFDSS COMPRESS INCLUDE(%SUB01%) DYNAM(%SUB02%) WAIT(2,2)", stored(REQUEST + "command"));
		assertTrue(stored(REQUEST + "gui").startsWith("<GDIALOG CLASS=\"candle.ks3.dialogs.ToolAdhocCommandDialog\">"));
		// The source caption Volume is stored as the column VOLSER.
		assertTrue(stored(REQUEST + "text").contains("<DATAPARM NAME=\"%SUB02%\"><ATTR>VOLSER</ATTR>"));
		assertEquals("<SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.MASTER.DATA</VALUE><VALUE>PAY.HISTORY.DATA</VALUE></SUBSTITUTE>"
			+ "<SUBSTITUTE NAME=\"%SUB02%\"><VALUE>PAY001</VALUE><VALUE>PAY002</VALUE></SUBSTITUTE>", stored(REQUEST + "expand"));
	}
}
