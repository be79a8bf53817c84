// Replacement for the storage agent that answers the plug-in's named queries. Its store of group
// definitions, collection intervals and agent versions is a properties file that lasts between
// runs: the setting ks3.agent.store names it (default ks3-agent-store.properties).
// Keys: "group|NODE|TYPE|NAME|def", "...|persist", "...|desc" (TYPE is DSG for data set groups,
// else the group type), "interval|NODE|type", "interval|NODE|mins", "daconfig|NODE|interval"
// (the attribute database's import interval), "version|NODE", "jobcard|NODE|USER" (a user's job
// card), "requests|NODE" (the last toolkit request's id) and "request|NODE|ID|text" (what was
// sent), "...|command", "...|gui", "...|expand", "...|schedule", "...|run" (its parts);
// "results|NODE|REQ" (the request's last result's id), "result|NODE|REQ|RES|status" (DONE or
// CANCELLED) and "...|detail" (what ran).
package ks3agent;

import candle.fw.model.PBasedTable;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StorageAgent
{
	private static final String[] GROUP_COLUMNS = {"GDEF", "GNAME", "GPERSIST", "GDESCRIPT"};

	public static Path storeFile()
	{
		return Paths.get(System.getProperty("ks3.agent.store", "ks3-agent-store.properties"));
	}

	public static synchronized Properties load()
	{
		Properties store = new Properties();
		if (Files.exists(storeFile()))
		{
			try (Reader in = Files.newBufferedReader(storeFile(), StandardCharsets.UTF_8))
			{
				store.load(in);
			}
			catch (IOException e)
			{
				throw new IllegalStateException("cannot read the agent store " + storeFile(), e);
			}
		}
		return store;
	}

	public static synchronized void save(Properties store)
	{
		try (Writer out = Files.newBufferedWriter(storeFile(), StandardCharsets.UTF_8))
		{
			store.store(out, "storage agent replacement");
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot write the agent store " + storeFile(), e);
		}
	}

	/** The text between the first <tag...> and </tag>, or "" where there is none. */
	static String element(String text, String tag)
	{
		int start = text.indexOf("<" + tag);
		int end = text.indexOf("</" + tag + ">");
		return start < 0 || end < 0 ? "" : text.substring(text.indexOf('>', start) + 1, end);
	}

	/**
	 * A toolkit request: "<STORAGE-TOOLKIT>...</STORAGE-TOOLKIT>" then the facility and command,
	 * or a "TOOLKIT ..." command. The agent runs nothing: it records a request, and one run of it
	 * as a result, and answers return code 0 with the request's id; or it does what a TOOLKIT
	 * command asks of its stored requests and results and answers the data asked for.
	 */
	private static PBasedTable toolkit(Properties store, String node, String text)
	{
		PBasedTable answer = new PBasedTable("TOOLKIT", new String[] {"RC", "DATA", "INFO"}, null);
		String command = text.substring(text.indexOf("</STORAGE-TOOLKIT>") + "</STORAGE-TOOLKIT>".length()).trim();
		String[] words = command.split("\\s+");
		String data = "";
		if (words[0].equals("TOOLKIT") && words[1].equals("USER"))
		{
			data = store.getProperty("jobcard|" + node + "|" + words[2], "");
		}
		else if (words[0].equals("TOOLKIT"))
		{
			for (String id : words[2].split(","))
			{
				String request = "request|" + node + "|" + id.replaceAll("\\..*", "") + "|";
				String result = "result|" + node + "|" + id.replace('.', '|') + "|";
				switch (words[1] + " " + words[3])
				{
					case "REQUEST DELETE":
						store.keySet().removeIf(k -> k.toString().startsWith(request) || k.toString().startsWith("result|" + node + "|" + id + "|"));
						break;
					case "REQUEST PURGERESULTS":
						store.keySet().removeIf(k -> k.toString().startsWith("result|" + node + "|" + id + "|"));
						break;
					case "REQUEST SUBMIT":
					case "RESULT SUBMIT":
						run(store, node, id.replaceAll("\\..*", ""));
						break;
					case "RESULT DELETE":
						store.keySet().removeIf(k -> k.toString().startsWith(result));
						break;
					case "RESULT REMOVEDETAIL":
						store.setProperty(result + "detail", "");
						break;
					case "RESULT CANCEL":
						store.setProperty(result + "status", "CANCELLED");
						break;
					case "REQUEST GET_GUI_OPTIONS":
						data = store.getProperty(request + "gui", "");
						break;
					case "REQUEST GET_RESOURCES":
					case "RESULT GET_RESOURCES":
						data = "<RESOURCES>" + store.getProperty(request + "expand", "") + "</RESOURCES>";
						break;
					default:
						throw new IllegalArgumentException("the agent has no toolkit command " + command);
				}
			}
			save(store);
		}
		else
		{
			int id = Integer.parseInt(store.getProperty("requests|" + node, "0")) + 1;
			store.setProperty("requests|" + node, String.valueOf(id));
			String request = "request|" + node + "|" + id + "|";
			store.setProperty(request + "text", text);
			store.setProperty(request + "command", command);
			store.setProperty(request + "gui", element(text, "GUI_OPTIONS"));
			store.setProperty(request + "expand", element(text, "EXPAND"));
			store.setProperty(request + "schedule", element(text, "SCHEDULE"));
			int runOptions = text.indexOf("<RUN_OPTIONS");
			store.setProperty(request + "run", runOptions < 0 ? "" : text.substring(runOptions + "<RUN_OPTIONS".length(), text.indexOf('>', runOptions)).trim());
			run(store, node, String.valueOf(id));
			save(store);
			data = String.valueOf(id);
		}
		answer.addRow(new Object[] {Integer.valueOf(0), data, ""});
		return answer;
	}

	/** Records a run of the stored request as its next result. */
	private static void run(Properties store, String node, String request)
	{
		int id = Integer.parseInt(store.getProperty("results|" + node + "|" + request, "0")) + 1;
		store.setProperty("results|" + node + "|" + request, String.valueOf(id));
		String result = "result|" + node + "|" + request + "|" + id + "|";
		store.setProperty(result + "status", "DONE");
		store.setProperty(result + "detail", store.getProperty("request|" + node + "|" + request + "|command", ""));
	}

	/** Answers one named query; variables and values pair by index. */
	public static synchronized PBasedTable answer(String queryId, String[] variables, String[] values)
	{
		Map<String, String> v = new HashMap<String, String>();
		for (int i = 0; i < variables.length; i++) v.put(variables[i], values[i]);
		Properties store = load();
		String node = v.get("NODE");
		String group = "group|" + node + "|" + v.getOrDefault("GTYPE", "DSG") + "|" + v.get("GNAME") + "|";
		switch (queryId)
		{
			case "KS3_DSG_DEF_QUERY":
			case "KS3_GRP_DEF_QUERY":
				PBasedTable groups = new PBasedTable(queryId, GROUP_COLUMNS, null);
				if (store.containsKey(group + "def"))
				{
					groups.addRow(new Object[] {store.getProperty(group + "def"), v.get("GNAME"),
						store.getProperty(group + "persist", ""), store.getProperty(group + "desc", "")});
				}
				return groups;
			case "KS3_DSG_DEF_UPDATE":
			case "KS3_GRP_DEF_UPDATE":
				store.setProperty(group + "def", v.get("GDEF"));
				if (v.containsKey("GPERSIST")) store.setProperty(group + "persist", v.get("GPERSIST"));
				if (v.containsKey("GDESCRIPT")) store.setProperty(group + "desc", v.get("GDESCRIPT"));
				save(store);
				return new PBasedTable(queryId, new String[0], null);
			case "KS3_DSG_DEF_DELETE":
			case "KS3_GRP_DEF_DELETE":
				for (String field : new String[] {"def", "persist", "desc"}) store.remove(group + field);
				save(store);
				return new PBasedTable(queryId, new String[0], null);
			case "KS3_DSG_INTV_QUERY":
				PBasedTable interval = new PBasedTable(queryId, new String[] {"CTYPE", "#MINS"}, null);
				if (store.containsKey("interval|" + node + "|type"))
				{
					interval.addRow(new Object[] {store.getProperty("interval|" + node + "|type"),
						Integer.valueOf(store.getProperty("interval|" + node + "|mins"))});
				}
				return interval;
			case "KS3_DSG_INTV_UPDATE":
				String mins = v.get("#MINS");
				store.setProperty("interval|" + node + "|type", v.get("CTYPE"));
				store.setProperty("interval|" + node + "|mins", mins.matches("[0-9]+") ? mins : "0");
				save(store);
				return new PBasedTable(queryId, new String[0], null);
			case "KS3_DA_CONFIG_QUERY":
				PBasedTable config = new PBasedTable(queryId, new String[] {"DAINTV"}, null);
				if (store.containsKey("daconfig|" + node + "|interval"))
				{
					config.addRow(new Object[] {Integer.valueOf(store.getProperty("daconfig|" + node + "|interval"))});
				}
				return config;
			case "KS3_DA_CONFIG_UPDATE":
				store.setProperty("daconfig|" + node + "|interval", v.get("DAINTV"));
				save(store);
				return new PBasedTable(queryId, new String[0], null);
			case "KS3_TK_MODIFY":
			case "KS3_TK_MODIFY2":
				return toolkit(store, node, v.get("COMMAND"));
			case "KS3_AGENT_VERSION":
				PBasedTable version = new PBasedTable(queryId, new String[] {"VERSION"}, null);
				version.addRow(new Object[] {Integer.valueOf(store.getProperty("version|" + node, "0"))});
				return version;
			default:
				throw new IllegalArgumentException("the agent has no query " + queryId);
		}
	}
}
