/*
 * Drives IntervalHandler's collection-interval dialog for node SYSA the way the portal would, then
 * checks what the harness store holds afterwards. Each test calls reset with the permissions it
 * needs and may seed a stored interval. open then starts execute on another thread, so this thread
 * can read and press the dialog's controls, and finish(call) comes after OK has closed it. The
 * interval is read back under the keys interval|SYSA|type and interval|SYSA|mins.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;

import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Viewing and changing a node's collection interval through IntervalHandler. */
class IntervalHandlerTest
{
	/**
	 * One row whose ORIGINNODE is SYSA, which is why every store key in these tests is built on
	 * SYSA.
	 */
	private final PBasedTable table = table(new String[] {"ORIGINNODE"}, new String[] {"SYSA"});
	private final Hashtable context = context(table);

	private Thread open()
	{
		IntervalHandler handler = new IntervalHandler();
		Object[] targets = {table.getRow(0)};
		// isEnabled must hold before execute runs, so a change to enablement fails here rather
		// than as a window that never appears.
		assertTrue(handler.isEnabled(context, targets, new Object[] {"DSNG_INTERVAL_ID"}, 0));
		// async keeps this thread free to find and press the dialog; the returned thread is passed
		// to finish once the dialog is closed.
		return async(() -> handler.execute(context, targets, new Object[] {"DSNG_INTERVAL_ID"}, 0));
	}

	/**
	 * Types the minutes, presses OK and expects a Message window whose text starts with the given
	 * id. Its OK is pressed so the interval dialog is ready for the next try.
	 */
	private static void refused(JDialog d, String minutes, String message) throws Exception
	{
		onEdt(() -> find(d, "JTmins", JTextField.class).setText(minutes));
		press(d, "OK");
		JDialog m = window("Message");
		assertTrue(message(m).startsWith(message), message);
		press(m, "OK");
	}

	@Test
	void showsTheStoredIntervalAndSavesMinutes() throws Exception
	{
		reset(COL_VIEW, COL_MODIFY);
		store("interval|SYSA|type", "MIN");
		store("interval|SYSA|mins", "30");
		Thread call = open();
		JDialog d = window("Collection Interval");
		// A stored type of MIN selects the minutes button, and the field shows the stored 30.
		assertTrue(find(d, "JRmins", JRadioButton.class).isSelected());
		assertEquals("30", find(d, "JTmins", JTextField.class).getText());
		onEdt(() -> find(d, "JTmins", JTextField.class).setText("45"));
		press(d, "OK");
		finish(call);
		// Only the minutes change; the type stays MIN.
		assertEquals("45", stored("interval|SYSA|mins"));
		assertEquals("MIN", stored("interval|SYSA|type"));
	}

	@Test
	void savesRmfAndOnDemand() throws Exception
	{
		reset(COL_VIEW, COL_MODIFY);
		Thread call = open();
		JDialog d = window("Collection Interval");
		press(d, "Collect on demand");
		press(d, "OK");
		finish(call);
		// Collect on demand is stored as ODN, and reopening the dialog shows that choice selected.
		assertEquals("ODN", stored("interval|SYSA|type"));
		call = open();
		JDialog d2 = window("Collection Interval");
		assertTrue(find(d2, "JRdemand", JRadioButton.class).isSelected());
		press(d2, "Use the RMF interval");
		// Choosing the RMF interval turns the minutes field off.
		assertFalse(find(d2, "JTmins", JTextField.class).isEnabled());
		press(d2, "OK");
		finish(call);
		assertEquals("RMF", stored("interval|SYSA|type"));
	}

	@Test
	void refusesMinutesOutOfRangeOrNotDigits() throws Exception
	{
		reset(COL_VIEW, COL_MODIFY);
		Thread call = open();
		JDialog d = window("Collection Interval");
		press(d, "Collect every");
		assertTrue(find(d, "JTmins", JTextField.class).isEnabled());
		// Values just outside the accepted range, 4 and 361, give the same id, while 360 is saved.
		// Digits mixed with letters give a different id.
		refused(d, "4", "KS3V003E");
		refused(d, "361", "KS3V003E");
		refused(d, "1x", "KS3V004E");
		// While a value is refused nothing is stored, and the dialog stays open.
		assertNull(stored("interval|SYSA|type"));
		onEdt(() -> find(d, "JTmins", JTextField.class).setText("360"));
		press(d, "OK");
		finish(call);
		assertEquals("360", stored("interval|SYSA|mins"));
	}

	@Test
	void withoutModifyPermissionEveryControlIsDisabledAndNothingIsSaved() throws Exception
	{
		reset(COL_VIEW);
		store("interval|SYSA|type", "RMF");
		store("interval|SYSA|mins", "15");
		Thread call = open();
		JDialog d = window("Collection Interval");
		// All four controls are checked: the three radio buttons and the field.
		for (String name : new String[] {"JRRMF", "JRdemand", "JRmins", "JTmins"})
		{
			assertFalse(find(d, name, javax.swing.JComponent.class).isEnabled(), name);
		}
		press(d, "OK");
		finish(call);
		// Pressing OK without the modify permission leaves the seeded RMF as it was.
		assertEquals("RMF", stored("interval|SYSA|type"));
		reset();
		// With no permissions and no targets, isEnabled is false.
		assertFalse(new IntervalHandler().isEnabled(context, new Object[0], new Object[0], 0));
	}
}
