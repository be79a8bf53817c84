/*
 * Checks how a toolkit dialog answers an agent's validation challenge: it reads the request id and
 * token, with or without VALIDATE tags, and scrambles the token.
 */
package candle.ks3.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.util.EGG1;

import org.junit.jupiter.api.Test;

class ToolBaseDialogTest
{
	@Test
	void answersTheAgentsValidationChallengeWithTheScrambledToken()
	{
		ToolBaseDialog dialog = new ToolDSMigrationDialog(null, "SYSA", "A.B");
		assertEquals("TOOLKIT VALIDATE REQ1 " + EGG1.scramble("abc", 2), dialog.calcValidationCmd("<VALIDATE>REQ1 abc</VALIDATE>"));
		assertEquals("TOOLKIT VALIDATE REQ2 " + EGG1.scramble("y", 2), dialog.calcValidationCmd("REQ2 y"));
		// With no token after the id, no command is built.
		assertNull(dialog.calcValidationCmd("<VALIDATE>REQ3</VALIDATE>"));
	}
}
