/*
 * Exercises GValidator's static helpers. validate() returns null for text that meets a rule string
 * and a message otherwise. columnPart() picks a column's section of a rule string, convert()
 * trims, and fillPattern() fills export placeholders.
 */
package candle.ks3.generic;

import static candle.ks3.generic.GValidator.*;
import static org.junit.jupiter.api.Assertions.*;

import candle.ks3.resources.Ks3Bundle;

import org.junit.jupiter.api.Test;

/** The rule language, conversions and export patterns of GValidator. */
class GValidatorTest
{
	private static String text(String id)
	{
		return Ks3Bundle.getBundle().getString(id);
	}

	private static void passes(String rules, String... texts)
	{
		for (String t : texts)
		{
			assertNull(validate(rules, t), rules + " / " + t);
		}
	}

	private static void fails(String rules, String... texts)
	{
		for (String t : texts)
		{
			assertNotNull(validate(rules, t), rules + " / " + t);
		}
	}

	@Test
	void escapedElements()
	{
		String s = "a\\%b%rest";
		// The backslash hides the first %, so pos is 5, just past the second %, and the text
		// before that % is a\%b.
		int pos = findNextElement(s, '%');
		assertEquals("a\\%b", s.substring(0, pos - 1));
		assertEquals("rest", s.substring(pos));
		assertEquals(-1, findNextElement("a\\%b", '%'));
		// Each backslash is dropped and the character after it kept, so a doubled backslash leaves
		// one.
		assertEquals("a%b\\c", removeEscaper("a\\%b\\\\c"));
	}

	@Test
	void columnParts()
	{
		assertEquals("%^U%", columnPart("r:DSNAME,EQ,%%;#c0:%^U%", "c0"));
		assertEquals("%,%", columnPart("r:%,%#c0:%%#c1:%%", "r"));
		// A section named only c answers a request for c0.
		assertEquals("L[6];(0,-1)I[*]<KS3V037E>", columnPart("c:L[6];(0,-1)I[*]<KS3V037E>", "c0"));
		assertEquals("L[255]", columnPart("c0:L[64];V[a-zA-Z0-9_.%-]#c1:L[255]", "c1"));
		// The # inside the V[...] brackets belongs to the character set and does not end the
		// section.
		assertEquals("L[8];V[A-Za-z0-9$@#];", columnPart("c0:L[8];V[A-Za-z0-9$@#];#r:X", "c0"));
		assertEquals("TA[']", columnPart("t:TA[']", "t"));
		assertNull(columnPart("c0:L[8]", "c1"));
		assertNull(columnPart("c0:L[8]", "r"));
	}

	@Test
	void lengthRules()
	{
		fails("L[1,30]", "", "1234567890123456789012345678901");
		passes("L[1,30]", "A", "123456789012345678901234567890");
		passes("L[0]", "");
		fails("L[0]", "x");
		// A maximum of 0 leaves the length unbounded; a lone number, as in L[6], is the maximum,
		// with 0 as the minimum.
		passes("L[1,0]", "x", "a very long text indeed");
		assertEquals("The value must have 1 to 30 characters.", validate("L[1,30]", ""));
		assertEquals("The value must have 0 to 6 characters.", validate("L[6]", "ABCDEFG"));
	}

	@Test
	void rangeRulesAndOptionalText()
	{
		passes("R[23];", "0", "23");
		// R takes only whole numbers in range, so empty text, letters, a minus sign and a decimal
		// point all fail.
		fails("R[23];", "24", "", "x", "-1", "1.5");
		passes("R[1,31]", "1", "31");
		fails("R[1,31]", "0", "32");
		// The N prefix lets empty text pass, and a bound beyond the int range is still checked
		// exactly.
		passes("N,R[0,4294967295]", "", "4294967295");
		fails("N,R[0,4294967295]", "4294967296", "x");
		assertEquals("The value must be a whole number from 0 to 23.", validate("R[23];", "24"));
	}

	@Test
	void characterRules()
	{
		passes("V[A-Za-z0-9$@#]", "AB$1", "");
		fails("V[A-Za-z0-9$@#]", "AB.C", "A B");
		passes("I[0-9]", "ABC");
		fails("I[0-9]", "AB1");
		assertEquals("The value may contain only these characters: a-f", validate("V[a-f]", "g"));
		assertEquals("The value must not contain these characters: *", validate("I[*]", "A*"));
	}

	@Test
	void patternRules()
	{
		passes("P[DSN]", "SYS1.PARMLIB", "A", "@X.$Y#-1", "A2345678.B2345678.C2345678.D2345678.E2345678");
		// Each qualifier starts with a letter or $@#, has 1 to 8 characters and needs text on both
		// sides of each dot; five full qualifiers pass, a sixth fails.
		fails("P[DSN]", "SYS1.*", "", "1A", "-A", "A..B", "A.", "ABCDEFGHI", "A2345678.B2345678.C2345678.D2345678.E2345678.F");
		passes("P[DSNMASK]", "SYS1.**", "PAY*.DATA", "A%B", "**");
		fails("P[DSNMASK]", "1ABC", "A..B", "ABCDEFGHI");
		passes("P[HHMM12];", "9:05", "12:59", "01:00");
		fails("P[HHMM12];", "13:00", "9:5", "", "0:30");
		assertEquals(text("VALIDATE_DSN"), validate("P[DSN]", "SYS1.*"));
	}

	@Test
	void prefixes()
	{
		String volume = "L[6];(0,-1)I[*]<KS3V037E>";
		// (0,-1) applies I[*] to all but the last character, so a trailing star passes; an inner
		// one fails with the KS3V037E text named in angle brackets.
		passes(volume, "AB*", "*", "", "ABCDEF");
		assertEquals(text("KS3V037E"), validate(volume, "A*B"));
		fails(volume, "ABCDEFG");
		String owner = "L[8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;";
		passes(owner, "ABC1", "");
		assertEquals(text("KS3V006E"), validate(owner, "1ABC"));
		// (S.) splits on dots and runs the braced rules on each qualifier, with (R[0,1]) checking
		// its first character; (R[-1,0]) checks the last character of the whole text.
		String dsn = "L[26];V[A-Za-z0-9$@#.-];(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;(R[-1,0])I[.]<KS3V006E>;";
		passes(dsn, "USER.JCL", "A-1.B", "");
		assertEquals(text("KS3V007E"), validate(dsn, "USER.9JCL"));
		assertEquals(text("KS3V007E"), validate(dsn, "ABCDEFGHI.X"));
		assertEquals(text("KS3V007E"), validate(dsn, "USER.-X"));
		assertNotNull(validate(dsn, "USER."));
		fails("(I[\\s])L[1,0];", "  \n ", "");
		passes("(I[\\s])L[1,0];", " x ");
		fails("(R[-2,0])V[0-9]", "AB1X");
		passes("(R[-2,0])V[0-9]", "AB12");
	}

	@Test
	void groups()
	{
		String address = "{L[0]|L[3,4]};V[a-fA-F0-9];";
		passes(address, "", "1A0", "0a0F");
		fails(address, "12", "12G4", "12345");
		passes("{L[1,2];V[0-9]}", "12");
		fails("{L[1,2];V[0-9]}", "1x", "123");
		// The braced group fails first, so its message is returned even though R[5] would fail
		// too.
		assertEquals(text("KS3V041E"), validate("{L[0]|L[3,4]}<KS3V041E>;R[5]", "12"));
	}

	@Test
	void conversions()
	{
		assertEquals("ABC", convert("TA[']", "  'ABC' "));
		// TA strips spaces and the given character from both ends; a second TA works on the first
		// one's result.
		assertEquals("AB", convert("TA['];TA[C]", " 'ABC' "));
		assertEquals(" x ", convert(null, " x "));
		assertNull(convert("TA[']", null));
	}

	@Test
	void exportPatterns()
	{
		assertEquals("DSNAME,EQ,ABC;", fillPattern("DSNAME,EQ,%%;", "ABC"));
		// %^B% inserts the Base64 of the value's UTF-8 bytes, %^U% its upper case, and %% the
		// value as typed.
		assertEquals("<ACTIONNAME>eA==</ACTIONNAME>", fillPattern("<ACTIONNAME>%^B%</ACTIONNAME>", "x"));
		assertEquals("ABC", fillPattern("%^U%", "abc"));
		assertEquals("a$1-A$1", fillPattern("%%-%^U%", "a$1"));
		assertEquals("abc", fillPattern(null, "abc"));
	}
}
