/*
 * Drives GroupEditHandler's add action for the placeholder row of node SYSA and fills the New Data
 * Set Attribute Group dialog. The dialog has name, description and mask tables plus an attribute
 * table whose rows pick attribute, operator and value through combo boxes. The tests check which
 * attributes and value editors are offered, and which inputs are refused with which message. They
 * also check the stored result: masks, then ;;, then conditions, under kind 1. Each test must call
 * open first, because the helpers read the dialog from the field d.
 */
package candle.ks3.handlers;

import static candle.ks3.PortalHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.PBasedTable;
import candle.fw.pres.Navigator;
import candle.ks3.util.DateWrapper;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Adding a data set attribute group through GroupEditHandler, as the portal calls it. */
class GroupEditHandlerTest
{
	private static final String ADD = "DSATTR_ADDGROUP_ID";

	private final PBasedTable table = table(new String[] {"ORIGINNODE", "UTF_GNAME"}, new String[] {"SYSA", "CLICKTOADDGROUP"});
	private final Hashtable context = context(table);
	private JDialog d;

	private JDialog open() throws Exception
	{
		GroupEditHandler handler = new GroupEditHandler();
		Object[] targets = {table.getRow(0)};
		// Add is offered on the placeholder row, but edit is not.
		assertTrue(handler.isEnabled(context, targets, new Object[] {ADD}, 0));
		assertFalse(handler.isEnabled(context, targets, new Object[] {"DSATTR_EDITGROUP_ID"}, 0));
		async(() -> handler.execute(context, targets, new Object[] {ADD}, 0));
		return d = window("New Data Set Attribute Group");
	}

	private JTable attributes()
	{
		return (JTable) find(d, "SPAttributes", JScrollPane.class).getViewport().getView();
	}

	private static List<Object> choices(JTable t, int column)
	{
		// Each column's editor is a DefaultCellEditor over a combo box whose items are the
		// choices.
		JComboBox box = (JComboBox) ((DefaultCellEditor) t.getColumnModel().getColumn(column).getCellEditor()).getComponent();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < box.getItemCount(); i++) items.add(box.getItemAt(i));
		return items;
	}

	/** Sets a row of the attribute table: the attribute by caption, the operator by code, the value. */
	private void condition(int row, String caption, String operator, Object value) throws Exception
	{
		JTable t = attributes();
		onEdt(() -> {
			// Cancels an open edit so its value cannot overwrite the cells set here when it ends.
			if (t.isEditing()) t.getCellEditor().cancelCellEditing();
			for (Object item : choices(t, 0)) if (item.toString().equals(caption)) t.setValueAt(item, row, 0);
			// Matching the code plus a space picks > without >=, and an empty code leaves the
			// operator unchanged.
			for (Object item : choices(t, 1)) if (operator.length() > 0 && item.toString().startsWith(operator + " ")) t.setValueAt(item, row, 1);
			t.setValueAt(value, row, 2);
		});
	}

	private void cell(String table, String value) throws Exception
	{
		onEdt(() -> find(d, table, JTable.class).setValueAt(value, 0, 0));
	}

	private void refusedWith(String text) throws Exception
	{
		press(d, "OK");
		JDialog m = window("Message");
		assertTrue(message(m).contains(text), message(m) + " should say " + text);
		press(m, "OK");
	}

	@Test
	void addsAGroupWithPropertiesAndAttributeConditions() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		open();
		JTabbedPane tabs = first(d, JTabbedPane.class);
		assertEquals("Group Name|Properties|Attributes", tabs.getTitleAt(0) + "|" + tabs.getTitleAt(1) + "|" + tabs.getTitleAt(2));
		onEdt(() -> {
			find(d, "TFGroupName", JTextField.class).setText("PAYDATA");
			find(d, "TFDescription", JTextField.class).setText("Pay data's sets");
		});
		cell("DSN_Table", "pay.**");
		cell("VOL_Table", "pay*");
		condition(0, "Allocated Space (KB)", ">", "100");
		press(d, "OK");
		// Masks are upper-cased, the mask list is closed by ;; and the condition ALLOCSPC,GT,100
		// follows.
		assertEquals("DSNAME,EQ,PAY.**;VOLSER,EQ,PAY*;;ALLOCSPC,GT,100", stored("group|SYSA|1|PAYDATA|def"));
		// The description is stored with its apostrophe removed.
		assertEquals("Pay datas sets", stored("group|SYSA|1|PAYDATA|desc"));
		assertEquals("1", stored("group|SYSA|1|PAYDATA|persist"));
		assertEquals(1, refreshes(context));
	}

	@Test
	void offersTheTableAttributesLessThoseTheFilterDrops() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		open();
		List<String> names = new ArrayList<String>();
		for (Object item : choices(attributes(), 0)) names.add(item.toString());
		// The first, empty choice lets a row have no attribute.
		assertEquals(List.of("", "Data Set Organization", "Record Format", "Allocated Space (KB)", "Extents", "Creation Date", "Last Referenced Date", "Expiration Date"), names);
		JTable t = attributes();
		condition(0, "Data Set Organization", "=", "");
		DefaultCellEditor values = (DefaultCellEditor) t.getCellEditor(0, 2);
		List<String> enums = new ArrayList<String>();
		JComboBox box = (JComboBox) values.getComponent();
		for (int i = 0; i < box.getItemCount(); i++) enums.add(box.getItemAt(i).toString());
		assertEquals(List.of("", "Physical sequential", "Partitioned", "VSAM"), enums);
		condition(0, "Creation Date", "=", "");
		// The value editor follows the attribute: a combo of enum captions, a date editor, or a
		// plain text field.
		assertEquals("DateCellEditor", t.getCellEditor(0, 2).getClass().getSimpleName());
		condition(0, "Record Format", "=", "");
		assertSame(JTextField.class, ((DefaultCellEditor) t.getCellEditor(0, 2)).getComponent().getClass());
		press(d, "Cancel");
	}

	@Test
	void offersNoAttributesWhereNoNodeIsSelected() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		// With no selected node the handler finds no attributes, leaving only the empty choice.
		Navigator.getNavigator().setSelectedModel(null);
		open();
		assertEquals(List.of(""), choices(attributes(), 0));
		press(d, "Cancel");
	}

	@Test
	void aDateConditionIsSentAsTheDayChosen() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		open();
		onEdt(() -> find(d, "TFGroupName", JTextField.class).setText("OLDDATA"));
		condition(0, "Creation Date", "=", new DateWrapper(new GregorianCalendar(2025, 0, 15).getTime()));
		JTable t = attributes();
		// The following empty call lets the editor finish showing before its parts are read.
		onEdt(() -> t.editCellAt(0, 2));
		onEdt(() -> {});
		Container editor = (Container) t.getEditorComponent();
		JTextField year = first(editor, JTextField.class);
		JComboBox day = (JComboBox) editor.getComponent(5);
		assertEquals("15", day.getSelectedItem());
		onEdt(() -> day.setSelectedItem("20"));
		// A key that leaves the year as it is, such as an arrow, keeps the day.
		KeyEvent right = new KeyEvent(year, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// The event goes straight to the year field's listeners; an arrow key leaves the year as
		// it is, so the day 20 stays.
		onEdt(() -> { for (KeyListener l : year.getKeyListeners()) l.keyReleased(right); });
		onEdt(() -> {});
		press(d, "OK");
		// The condition carries the chosen day 20 ("120" after "125" and the month "01"), not the
		// 15 first set.
		assertEquals(";CREATEDATE,EQ,1250120000000000", stored("group|SYSA|1|OLDDATA|def"));
	}

	@Test
	void refusesBadInputUntilItIsGood() throws Exception
	{
		reset(DEF_VIEW, DEF_MODIFY);
		// A group stored under TAKEN makes that name a duplicate.
		store("group|SYSA|1|TAKEN|def", "DSNAME,EQ,A.B;;");
		open();
		// Each step fixes the previous fault, so the next message shows which check comes next:
		// length, duplicate name, then an empty group.
		onEdt(() -> find(d, "TFGroupName", JTextField.class).setText("N".repeat(31)));
		refusedWith("1 to 30");
		onEdt(() -> find(d, "TFGroupName", JTextField.class).setText("TAKEN"));
		refusedWith("KS3V036E");
		onEdt(() -> find(d, "TFGroupName", JTextField.class).setText("NEW"));
		refusedWith("KS3V038E");
		cell("DSN_Table", "1ABC");
		refusedWith("mask");
		cell("DSN_Table", "");
		cell("OWNER_Table", "1ABC");
		refusedWith("KS3V006E");
		cell("OWNER_Table", "");
		// The row has an attribute but no operator yet, bringing KS3V039E; blanking the attribute
		// next brings KS3V040E.
		condition(0, "Record Format", "", "");
		refusedWith("KS3V039E");
		condition(0, "", "=", "");
		refusedWith("KS3V040E");
		condition(0, "Record Format", "=", "");
		refusedWith("KS3V041E");
		// An empty value brings KS3V041E, a bad Record Format KS3V042E, and a non-numeric Extents
		// count KS3V043E.
		condition(0, "Record Format", "=", "FBA12");
		refusedWith("KS3V042E");
		condition(0, "Extents", "=", "12x");
		refusedWith("KS3V043E");
		condition(0, "Extents", "=", "12");
		press(d, "OK");
		// With no masks the stored text starts with an empty mask list and a single ;.
		assertEquals(";EXTENTS,EQ,12", stored("group|SYSA|1|NEW|def"));
	}
}
