/*
 * Checks two pieces of dialog logic without showing a window. One is how GroupEditDialog turns a
 * chosen day into its back-end digit string. The other is how
 * DynamicOdiAccessDialog.OdiAttributeFilter joins AND constraints on an attribute's name and on
 * its enum values.
 */
package candle.ks3.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import candle.fw.model.Attribute;
import candle.fw.model.PropertySet;
import candle.ks3.util.AbstractAttributeFilter;
import candle.ks3.util.DateWrapper;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class GroupEditDialogTest
{
	@Test
	void convertsADateToItsBackEndForm()
	{
		GroupEditDialog dialog = new GroupEditDialog();
		// The day becomes sixteen digits: three for the year less 1900 ("107"), two for the month
		// counted from 1 (calendar month 2 gives "03"), two for the day ("05"), then nine zeros.
		assertEquals("1070305000000000", dialog.convertToBackEndString(new DateWrapper(new GregorianCalendar(2007, 2, 5).getTime())));
		assertEquals("1991231000000000", dialog.convertToBackEndString(new DateWrapper(new GregorianCalendar(2099, 11, 31).getTime())));
		// A value that is not a DateWrapper comes back as its own text.
		assertEquals("ABC", dialog.convertToBackEndString("ABC"));
	}

	/**
	 * Builds an attribute with the name under "-16003" and each value as an EnumPair, keyed by
	 * itself, in a PropertySet under "-16015".
	 */
	private static Attribute attribute(String name, String... values)
	{
		Attribute a = new Attribute();
		a.setProperty("-16003", name);
		PropertySet enums = new PropertySet();
		for (String v : values) enums.setProperty(v, new Attribute.EnumPair(v, v));
		a.setProperty("-16015", enums);
		return a;
	}

	@Test
	void anEnumConstraintIsJoinedWithTheConstraintsBeforeIt()
	{
		DynamicOdiAccessDialog.OdiAttributeFilter filter = new DynamicOdiAccessDialog.OdiAttributeFilter();
		filter.addConstraint(AbstractAttributeFilter.AND, new Object[] {"-16003", AbstractAttributeFilter.NOT_EQUALS, "OWNER"});
		filter.addConstraint(AbstractAttributeFilter.AND, new Object[] {"-16015", AbstractAttributeFilter.NOT_STARTS_WITH, "_"});
		// Null means dropped: the name constraint rejects OWNER, while DSORG passes because its
		// only value, PS, does not start with an underscore.
		assertNull(filter.filterAttribute(attribute("OWNER", "PS")));
		assertNotNull(filter.filterAttribute(attribute("DSORG", "PS")));
		filter = new DynamicOdiAccessDialog.OdiAttributeFilter();
		filter.addConstraint(AbstractAttributeFilter.AND, new Object[] {"-16015", AbstractAttributeFilter.STARTS_WITH, "P"});
		filter.addConstraint(AbstractAttributeFilter.AND, new Object[] {"-16015", AbstractAttributeFilter.ENDS_WITH, "O"});
		// PS starts with P but does not end with O, so the attribute is dropped; adding PO, which
		// meets both constraints, keeps it.
		assertNull(filter.filterAttribute(attribute("DSORG", "PS")));
		assertNotNull(filter.filterAttribute(attribute("DSORG", "PS", "PO")));
	}
}
