// The start: plays the portal's part. It reads a workspace table from a file, builds the context a
// handler gets from the portal (the table view under "-4301"; there is no portal window) and
// calls the handler on the chosen rows as the workspace's pop-up menu does: isEnabled,
// adjustAction, then execute. The navigator's selected node is this plug-in's ("ks3" affinity).
// A refresh of the table re-reads the file.
//
// Usage: PortalExample <handler class> <menu id> <workspace file> [row number ...]   (rows count from 0)
// Workspace file: "columns=NAME|NAME|...", then one row a line, values separated by "|"; header
// lines "workspace=" (its kind, e.g. ks3.TK_Dataset), "table=" (its table's name) and
// "captions=CAPTION|..." may come first.
package example;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Navigator;
import candle.fw.pres.adapters.TableAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

public class PortalExample
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: PortalExample <handler class> <menu id> <workspace file> [row number ...]");
			System.exit(2);
		}
		Path file = Paths.get(args[2]);
		// The request is named by the "workspace=" header, or by the file path when there is none.
		// run() is overridden so that every refresh of the table reads the file again.
		PBasedRequest request = new PBasedRequest(header(file, "workspace", file.toString()), new String[0], new String[0])
		{
			public PBasedTable run()
			{
				return readWorkspace(file);
			}
		};
		PBasedTable table = request.run();
		// Row numbers count from 0. An argument that is not an integer makes parseInt throw before
		// any handler is created.
		Object[] targets = new Object[args.length - 3];
		for (int i = 3; i < args.length; i++) targets[i - 3] = table.getRow(Integer.parseInt(args[i]));
		Hashtable context = new Hashtable();
		context.put("-4301", new TableAdapter(table, request));
		Object[] parms = {args[1]};
		PBasedModel node = new PBasedModel();
		node.setProperty("-1032", "ks3");
		// The node is selected before the handler is created, so the handler sees this plug-in's
		// node from its first call.
		Navigator.getNavigator().setSelectedModel(node);

		ActionHandlerAdapter handler = (ActionHandlerAdapter) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// The calls come in the pop-up menu's order. adjustAction runs even when the handler is
		// disabled, but execute runs only when it is enabled.
		boolean enabled = handler.isEnabled(context, targets, parms, 0);
		System.out.println("enabled: " + enabled);
		ActionAdapter action = handler.adjustAction(context, targets, parms, new ActionAdapter(args[1]));
		System.out.println("menu text: " + action.getText());
		if (enabled) handler.execute(context, targets, parms, 0);
		System.exit(0);
	}

	/** The value of a header line "key=value" of the workspace file, or the default. */
	static String header(Path file, String key, String otherwise)
	{
		try
		{
			for (String line : Files.readAllLines(file))
			{
				// The first matching line wins. Every call reads the whole file again.
				if (line.startsWith(key + "=")) return line.substring(key.length() + 1);
			}
			return otherwise;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot read the workspace " + file, e);
		}
	}

	static PBasedTable readWorkspace(Path file)
	{
		try
		{
			List<String> lines = Files.readAllLines(file);
			String captions = header(file, "captions", null);
			// With no "table=" line the file's own name is used. With no "captions=" line the
			// captions are null.
			PBasedTable table = new PBasedTable(header(file, "table", file.getFileName().toString()),
				header(file, "columns", "").split("\\|"), captions == null ? null : captions.split("\\|"));
			for (String line : lines)
			{
				// Blank lines and header lines are skipped wherever they appear. The -1 limit
				// keeps trailing empty values, so "a||" gives three values: "a", "" and "".
				if (!line.isBlank() && !line.matches("(workspace|table|captions|columns)=.*")) table.addRow(line.split("\\|", -1));
			}
			return table;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot read the workspace " + file, e);
		}
	}
}
