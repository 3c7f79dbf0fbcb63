/*
 * isValid normalises the input, then acts on its shape. The 15-digit form only needs a valid
 * six-digit date, read as 19yyMMdd. The 18-character form needs a valid eight-digit date and a
 * matching checksum.
 */
package com.syrera.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a resident identity card number: 15 digits (old form), or 17 digits and a check
 * character that matches the weighted sum, with a real birth date in both.
 */
public class IdCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";

	public static boolean isValid(String id) {
		if (id == null)
			return false;
		// Upper-casing lets a lowercase x check character match the pattern and CHECKS.
		id = id.trim().toUpperCase();
		if (id.matches("\\d{15}"))
			return isDate("19" + id.substring(6, 12));
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14)))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		// sum mod 11 indexes CHECKS: a remainder of 2 requires X, and a remainder of 0 requires 1.
		return CHECKS.charAt(sum % 11) == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient, so 19990230 fails instead of rolling over into March.
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
