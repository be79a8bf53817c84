/*
 * Drives DAConfigHandler as the portal would, for one row of node SYSA whose stored agent version
 * is 2 and import interval is 30. It checks which permissions and versions enable the action. It
 * also checks that the dialog refuses intervals outside 5 to 360 and that it writes back only when
 * MODIFY is held.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;

import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Configuring a node's data set attribute database through DAConfigHandler. */
class DAConfigHandlerTest
{
	private static final String VIEW = "KS3/DS_ATR/*/VIEW", MODIFY = "KS3/DS_ATR/*/MODIFY";

	private final PBasedTable table = table(new String[] {"ORIGINNODE"}, new String[] {"SYSA"});
	private final Hashtable context = context(table);

	private JDialog open(String... permissions) throws Exception
	{
		reset(permissions);
		// The handler reads both values from the agent store, so they are set before it runs.
		store("version|SYSA", "2");
		store("daconfig|SYSA|interval", "30");
		DAConfigHandler handler = new DAConfigHandler();
		Object[] targets = {table.getRow(0)};
		assertTrue(handler.isEnabled(context, targets, new Object[] {"DA_CONFIG_ID"}, 0));
		// execute blocks while its modal dialog is open, so it runs on another thread and the test
		// works the dialog from here.
		async(() -> handler.execute(context, targets, new Object[] {"DA_CONFIG_ID"}, 0));
		return window("Attribute Database");
	}

	@Test
	void showsAndSavesTheImportInterval() throws Exception
	{
		JDialog d = open(VIEW, MODIFY);
		JTextField interval = find(d, "TFInterval", JTextField.class);
		assertEquals("30", interval.getText());
		// Below 5, above 360 and non-numeric text each bring a message, and the dialog stays open
		// for the next try.
		for (String bad : new String[] {"4", "361", "x"})
		{
			onEdt(() -> interval.setText(bad));
			press(d, "OK");
			JDialog m = window("Message");
			assertTrue(message(m).contains("5 to 360"), message(m));
			press(m, "OK");
		}
		onEdt(() -> interval.setText("360"));
		press(d, "OK");
		assertEquals("360", stored("daconfig|SYSA|interval"));
	}

	@Test
	void isReadOnlyWithoutModifyPermissionAndNeedsViewAndVersionTwo() throws Exception
	{
		// Without MODIFY the field is disabled, and OK leaves the stored 30 unchanged.
		JDialog d = open(VIEW);
		assertFalse(find(d, "TFInterval", JTextField.class).isEnabled());
		press(d, "OK");
		assertEquals("30", stored("daconfig|SYSA|interval"));
		Object[] targets = {table.getRow(0)};
		// Version 1 disables the action, and so does MODIFY without VIEW at version 2.
		store("version|SYSA", "1");
		assertFalse(new DAConfigHandler().isEnabled(context, targets, new Object[] {"DA_CONFIG_ID"}, 0));
		reset(MODIFY);
		store("version|SYSA", "2");
		assertFalse(new DAConfigHandler().isEnabled(context, targets, new Object[] {"DA_CONFIG_ID"}, 0));
	}
}
