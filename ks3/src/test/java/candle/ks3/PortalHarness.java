package candle.ks3;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.Navigator;
import candle.fw.pres.adapters.TableAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ks3agent.StorageAgent;

/**
 * Plays the portal for the tests: a fresh agent store, the user's permissions, a workspace table
 * and its context, and a user's hands on the windows that open.
 */
public class PortalHarness
{
	public static final String DEF_VIEW = "KS3/DS_DEF/*/VIEW", DEF_MODIFY = "KS3/DS_DEF/*/MODIFY";
	public static final String COL_VIEW = "KS3/DS_COL/*/VIEW", COL_MODIFY = "KS3/DS_COL/*/MODIFY";

	/** A fresh, empty agent store and a user holding these permissions. */
	public static void reset(String... permissions) throws IOException
	{
		// Each reset gets a new empty file, so nothing one test stores is seen by the next.
		Path store = Files.createTempFile("ks3-store", ".properties");
		System.setProperty("ks3.agent.store", store.toString());
		System.setProperty("ks3.user.permissions", String.join(",", permissions));
		// Dialogs left over from an earlier test are closed, so window() cannot pick them up.
		for (Window w : Window.getWindows()) w.dispose();
		PBasedModel node = new PBasedModel();
		node.setProperty("-1032", "ks3");
		Navigator.getNavigator().setSelectedModel(node);
	}

	public static void store(String key, String value)
	{
		Properties p = StorageAgent.load();
		p.setProperty(key, value);
		StorageAgent.save(p);
	}

	public static String stored(String key)
	{
		return StorageAgent.load().getProperty(key);
	}

	/** A workspace table: the first array names the columns, each further one is a row. */
	public static PBasedTable table(String[] columns, String[]... rows)
	{
		PBasedTable t = new PBasedTable("WS", columns, null);
		for (String[] r : rows) t.addRow(r);
		return t;
	}

	/** The context the portal hands a handler: the table view under "-4301". */
	public static Hashtable context(PBasedTable table)
	{
		return context(table, "WS");
	}

	/** The context of a workspace of this kind (Ks3Const.TK_*). */
	public static Hashtable context(PBasedTable table, String kind)
	{
		// run() always answers with the same table, so a refresh re-reads it without a back end.
		PBasedRequest request = new PBasedRequest(kind, new String[0], new String[0])
		{
			public PBasedTable run()
			{
				return table;
			}
		};
		Hashtable context = new Hashtable();
		context.put("-4301", new TableAdapter(table, request));
		return context;
	}

	public static int refreshes(Hashtable context)
	{
		return ((TableAdapter) context.get("-4301")).getContext().getRefreshCount();
	}

	/** Runs a portal call that may block in a modal dialog. */
	public static Thread async(Runnable call)
	{
		// The call runs off the test thread, so a modal dialog it shows does not stop the test
		// from driving that dialog.
		Thread t = new Thread(call);
		t.start();
		return t;
	}

	public static void finish(Thread t) throws InterruptedException
	{
		// The call gets about 10 seconds. A call still blocked fails the test instead of hanging
		// it.
		t.join(10000);
		if (t.isAlive()) throw new AssertionError("the call did not return");
	}

	/** Waits for a showing dialog whose title contains the text. */
	public static JDialog window(String title) throws InterruptedException
	{
		// The search polls 200 times every 50 ms, giving about 10 seconds.
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
			{
				// Hidden or disposed dialogs and untitled ones are skipped.
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null && ((JDialog) w).getTitle().contains(title)) return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** The named component, or the button with that text. */
	public static <T extends Component> T find(Container c, String name, Class<T> type)
	{
		// A component matches by its name, or, for a button, by its text.
		T found = search(c, x -> name.equals(x.getName()) || x instanceof AbstractButton && name.equals(((AbstractButton) x).getText()), type);
		if (found == null) throw new AssertionError("no component " + name);
		return found;
	}

	/** The first component of the type. */
	public static <T extends Component> T first(Container c, Class<T> type)
	{
		return search(c, x -> true, type);
	}

	private static <T extends Component> T search(Container c, Predicate<Component> p, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			// The search is depth-first in component order. A child of the right type that fails
			// the test is still searched inside.
			if (type.isInstance(child) && p.test(child)) return type.cast(child);
			if (child instanceof Container)
			{
				T t = search((Container) child, p, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The text of the option pane in a message or confirmation dialog. */
	public static String message(JDialog d)
	{
		// A null message reads as "null" rather than throwing.
		return String.valueOf(first(d, JOptionPane.class).getMessage());
	}

	/** Does something on the event thread, as a user would. */
	public static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Presses a button later, so that a modal dialog it opens does not hold the test. */
	public static void press(Container c, String button) throws Exception
	{
		AbstractButton b = find(c, button, AbstractButton.class);
		SwingUtilities.invokeLater(b::doClick);
		// Runs once the click is handled, or once the modal dialog it opened waits for the user.
		SwingUtilities.invokeAndWait(() -> {});
	}
}
