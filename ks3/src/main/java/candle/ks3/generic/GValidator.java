package candle.ks3.generic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.util.Util;

/**
 * Validation rules, conversion rules and export patterns of the generic dialog framework.
 */
public class GValidator
{
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	static Unit unit = null;

	static
	{
		unit = new Unit("GValidator", "candle.ks3.generic", "$Revision: 1.1 $");
	}

	/**
	 * A qualifier is 1 to 8 characters: a letter, $, # or @, then letters, digits, those signs or
	 * hyphens; the mask form also allows * and %.
	 */
	private static final String DSN_QUALIFIER = "[A-Z$#@][A-Z0-9$#@-]{0,7}";

	private static final String MASK_QUALIFIER = "[A-Z$#@*%][A-Z0-9$#@*%-]{0,7}";

	/** The rule string being read, and the reading position. */
	private final String rules;

	/**
	 * Shared by the recursive readers; each one advances it past what it read.
	 */
	private int pos = 0;

	private GValidator(String rules)
	{
		this.rules = rules;
	}

	/**
	 * Answers the index just after the next c in s not escaped by a backslash, or -1.
	 */
	public static int findNextElement(String s, char c)
	{
		Function ras1 = unit.entry(entryOf.Public, "findNextElement");
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == '\\')
			{
				i++;
			}
			else if (s.charAt(i) == c)
			{
				// The index after the match, e.g. 5 for '#' in a\#b#c.
				return ras1.exitFunction(i + 1);
			}
		}
		return ras1.exitFunction(-1);
	}

	/**
	 * Answers s without its escaping backslashes.
	 */
	public static String removeEscaper(String s)
	{
		Function ras1 = unit.entry(entryOf.Public, "removeEscaper");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			// A trailing backslash has nothing to escape and is kept.
			if (s.charAt(i) == '\\' && i + 1 < s.length())
			{
				i++;
			}
			out.append(s.charAt(i));
		}
		return ras1.exitFunction(out.toString());
	}

	/**
	 * Answers the body of the part named key ("r", "t", "c", "c0"...) of a table's spec
	 * "key:body#key:body"; for a column without a part of its own, the "c" part; null where none.
	 */
	public static String columnPart(String spec, String key)
	{
		Function ras1 = unit.entry(entryOf.Public, "columnPart(" + key + ")");
		String common = null;
		// Splits only where "#" is followed by a key and a colon, so a "#" inside a body stays;
		// every part must contain a colon.
		for (String part : spec == null ? new String[0] : spec.split("#(?=[rtc][0-9]*:)"))
		{
			int colon = part.indexOf(':');
			String partKey = part.substring(0, colon);
			if (partKey.equals(key))
			{
				return ras1.exitFunction(part.substring(colon + 1));
			}
			// An exact key returns at once; the common "c" part is used only when no exact part
			// exists.
			if (partKey.equals("c") && key.startsWith("c"))
			{
				common = part.substring(colon + 1);
			}
		}
		return ras1.exitFunction(common);
	}

	/**
	 * Answers null when text passes every rule, else the message of the first failing rule.
	 */
	public static String validate(String rules, String text)
	{
		Function ras1 = unit.entry(entryOf.Public, "validate(" + rules + ")");
		return ras1.exitFunction(rules == null ? null : new GValidator(rules).list(text));
	}

	/**
	 * Applies the conversion rules TA[chars] in order: trim, and remove those characters.
	 */
	public static String convert(String rule, String text)
	{
		Function ras1 = unit.entry(entryOf.Public, "convert(" + rule + ")");
		if (rule != null && text != null)
		{
			Matcher m = Pattern.compile("TA\\[(.*?)\\]").matcher(rule);
			while (m.find())
			{
				// The body is used as a regex character class; e.g. TA[ -] turns " AB-C " into
				// "ABC".
				text = text.trim().replaceAll("[" + m.group(1) + "]", "");
			}
		}
		return ras1.exitFunction(text);
	}

	/**
	 * Fills an export pattern: %% the text, %^U% the text upper-cased, %^B% the text in base64.
	 */
	public static String fillPattern(String pattern, String text)
	{
		Function ras1 = unit.entry(entryOf.Public, "fillPattern(" + pattern + ")");
		if (pattern == null)
		{
			return ras1.exitFunction(text);
		}
		Matcher m = Pattern.compile("%(\\^[UB])?%").matcher(pattern);
		StringBuffer filled = new StringBuffer();
		while (m.find())
		{
			// quoteReplacement keeps any $ and \ in the text literal.
			m.appendReplacement(filled, Matcher.quoteReplacement(
				m.group(1) == null ? text : m.group(1).equals("^U") ? text.toUpperCase() : Util.utf8Base64(text)));
		}
		m.appendTail(filled);
		return ras1.exitFunction(filled.toString());
	}

	/**
	 * Reads rules up to the end, a '|' or a '}'; answers the first failure's message. A null text
	 * only reads the rules.
	 */
	private String list(String text)
	{
		String message = null;
		while (pos < rules.length() && "|}".indexOf(rules.charAt(pos)) < 0)
		{
			boolean optional = rules.charAt(pos) == 'N';
			String failure = item(text);
			if (failure != null)
			{
				message = failure;
				// After a failure the text becomes null, so the later rules are only read and the
				// first message is kept.
				text = null;
			}
			else if (optional && "".equals(text))
			{
				// An "N" item passing on empty text leaves the rest read only, so "N;L[1,8]"
				// accepts empty text.
				text = null;
			}
			if (pos < rules.length() && ";,".indexOf(rules.charAt(pos)) >= 0)
			{
				pos++;
			}
		}
		return message;
	}

	/** Reads one rule or group, with its prefixes and message id. */
	private String item(String text)
	{
		String message;
		if (rules.charAt(pos) == '(')
		{
			return prefixed(text);
		}
		if (rules.charAt(pos) == '{')
		{
			pos++;
			message = list(text);
			// Once an alternative passes, the rest are read with null text; if all of them fail,
			// the last one's message is kept.
			while (rules.charAt(pos) == '|')
			{
				pos++;
				String other = list(message == null ? null : text);
				if (message != null)
				{
					message = other;
				}
			}
			pos++;
		}
		else
		{
			message = rule(text);
		}
		// "<id>" is read even when the item passes, so pos moves past it; on failure the bundle
		// text for id replaces the message.
		if (pos < rules.length() && rules.charAt(pos) == '<')
		{
			int end = rules.indexOf('>', pos);
			String id = rules.substring(pos + 1, end);
			pos = end + 1;
			if (message != null)
			{
				message = Ks3Bundle.getBundle().getString(id);
			}
		}
		return message;
	}

	/** Reads a prefix "(...)" and checks the next item against the part of text it picks. */
	private String prefixed(String text)
	{
		int end = rules.indexOf(')', pos);
		String prefix = rules.substring(pos + 1, end);
		pos = end + 1;
		if (text == null)
		{
			return item(null);
		}
		if (prefix.startsWith("S"))
		{
			// An empty text has no parts to check.
			if (text.length() == 0)
			{
				// Still read, so pos moves past the item.
				return item(null);
			}
			int start = pos;
			String message = null;
			// Each part rereads the same item from start; -1 keeps empty parts, so "a,,b" checks
			// three parts. The first failure wins.
			for (String part : text.split(Pattern.quote(prefix.substring(1)), -1))
			{
				pos = start;
				String failure = item(part);
				message = message == null ? failure : message;
			}
			return message;
		}
		if (prefix.startsWith("I["))
		{
			return item(text.replaceAll("[" + prefix.substring(2, prefix.length() - 1) + "]", ""));
		}
		String[] bounds = (prefix.startsWith("R[") ? prefix.substring(2, prefix.length() - 1) : prefix).split(",");
		int from = Integer.parseInt(bounds[0].trim());
		int to = Integer.parseInt(bounds[1].trim());
		// A negative from and a non-positive to count from the end; on "ABCDEFGH", (-2,0) checks
		// "GH" and (2,20) checks "CDEFGH".
		from = Math.max(0, from < 0 ? text.length() + from : from);
		to = Math.min(text.length(), to <= 0 ? text.length() + to : to);
		// An empty part passes.
		return item(from < to ? text.substring(from, to) : null);
	}

	/** Reads one rule "X[body]" or "N" and checks text against it. */
	private String rule(String text)
	{
		char kind = rules.charAt(pos++);
		if (kind == 'N')
		{
			return null;
		}
		int end = pos + 1;
		while (rules.charAt(end) != ']')
		{
			// Escaped characters are skipped, so "\]" does not end the body.
			end += rules.charAt(end) == '\\' ? 2 : 1;
		}
		String body = rules.substring(pos + 1, end);
		pos = end + 1;
		// The body is read before this check, so read-only calls still advance pos.
		if (text == null)
		{
			return null;
		}
		switch (kind)
		{
			case 'L':
			case 'R':
			{
				String[] bounds = body.split(",");
				// L[max] means 0 to max; L[min,0] means at least min with no maximum.
				long min = bounds.length > 1 ? Long.parseLong(bounds[0].trim()) : 0;
				long max = Long.parseLong(bounds[bounds.length - 1].trim());
				if (kind == 'R')
				{
					// At most 18 digits, so parseLong cannot overflow; signs and spaces fail.
					return text.matches("[0-9]{1,18}") && Long.parseLong(text) >= min && Long.parseLong(text) <= max
						? null : message("VALIDATE_RANGE", min, max);
				}
				if (bounds.length > 1 && max == 0)
				{
					return text.length() >= min ? null : message("VALIDATE_MIN_LENGTH", min);
				}
				return text.length() >= min && text.length() <= max ? null : message("VALIDATE_LENGTH", min, max);
			}
			case 'V':
				// The whole text must consist of the listed characters; empty text passes.
				return text.matches("[" + body + "]*") ? null : message("VALIDATE_ONLY_CHARS", body);
			case 'I':
				return Pattern.compile("[" + body + "]").matcher(text).find() ? message("VALIDATE_NO_CHARS", body) : null;
			case 'P':
			{
				String qualifier = body.equals("DSN") ? DSN_QUALIFIER : "\\*\\*|" + MASK_QUALIFIER;
				// HHMM12 takes 1:00 to 12:59; other bodies take up to 44 characters of dotted
				// qualifiers in any case, with "**" allowed only in masks.
				boolean valid = body.equals("HHMM12") ? text.matches("(0?[1-9]|1[0-2]):[0-5][0-9]")
					: text.length() <= 44 && text.matches("(?i)(" + qualifier + ")(\\.(" + qualifier + "))*");
				return valid ? null : message("VALIDATE_" + body);
			}
			default:
				// Unknown rule letters pass.
				return null;
		}
	}

	private static String message(String key, Object... parms)
	{
		return FixMessageFormat.format(Ks3Bundle.getBundle().getString(key), parms);
	}
}
