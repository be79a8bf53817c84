package candle.ks3.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import candle.ks3.util.DateWrapper;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class GroupEditDialogTest
{
	@Test
	void convertsADateToItsBackEndForm()
	{
		GroupEditDialog dialog = new GroupEditDialog();
		assertEquals("1070305000000000", dialog.convertToBackEndString(new DateWrapper(new GregorianCalendar(2007, 2, 5).getTime())));
		assertEquals("1991231000000000", dialog.convertToBackEndString(new DateWrapper(new GregorianCalendar(2099, 11, 31).getTime())));
		assertEquals("ABC", dialog.convertToBackEndString("ABC"));
	}
}
