/*
 * Formats an amount as "Rp " plus whole units, grouped with dots, independent of the device
 * locale.
 */
package mam.reader.ilibrary.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Whole Indonesian Rupiah amounts for display: "Rp " and the amount with dots between groups of
 * three digits, e.g. 100000 gives "Rp 100.000".
 */
public class CurrencyFormatter {

	public static String format(double amount) {
		// Locale.ROOT keeps digits and signs the same on every device; only the two separators are
		// set by hand.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		// "#,##0" has no fraction digits, so DecimalFormat rounds half-even: 1500.5 gives "Rp
		// 1.500", while -1000 gives "Rp -1.000".
		return "Rp " + new DecimalFormat("#,##0", symbols).format(amount);
	}
}
