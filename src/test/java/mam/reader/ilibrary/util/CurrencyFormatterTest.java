/*
 * Checks that CurrencyFormatter.format puts Rp and a space before whole amounts and groups
 * thousands with dots, for int and long input alike.
 */
package mam.reader.ilibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyFormatterTest {

	@Test
	public void formatsWholeRupiahWithDotGroups() {
		assertEquals("Rp 0", CurrencyFormatter.format(0));
		assertEquals("Rp 999", CurrencyFormatter.format(999));
		assertEquals("Rp 100.000", CurrencyFormatter.format(2 * 50000));
		assertEquals("Rp 1.234.567", CurrencyFormatter.format(1234567L));
	}
}
