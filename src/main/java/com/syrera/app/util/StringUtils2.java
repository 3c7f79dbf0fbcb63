/*
 * String and date helpers with no shared mutable state. Server times are parsed with the full
 * pattern and reformatted through reformat, which falls back to the raw text. The other helpers
 * check trimmed text, test user names against one Unicode pattern, make hex ids and read streams.
 */
package com.syrera.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's string helper. Server times are "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtils2 {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Matches any character that is not a Unicode letter, digit or '_', so "abc_01" has no match
	 * and "a b" matches at the space.
	 */
	private static final Pattern ILLEGAL = Pattern.compile("[^\\p{L}\\p{N}_]");

	/** True for null and for text that is only white space. */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** A user name may hold letters (Chinese too), digits and '_' only. */
	public static boolean containsIllegalChars(String s) {
		return s != null && ILLEGAL.matcher(s).find();
	}

	/** Null when the text does not parse. */
	public static Date parseDate(String s, SimpleDateFormat format) {
		try {
			// Null input skips parsing, and a ParseException (the start of the text does not fit
			// the pattern) also becomes null.
			return s == null ? null : format.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		// A new SimpleDateFormat is made on each call, because its instances are not thread-safe.
		return new SimpleDateFormat(FULL, Locale.CHINA).format(date);
	}

	/** The date part of a server time; text that does not parse comes back as it is. */
	public static String formatDate(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** A server time without seconds. */
	public static String formatTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	private static String reformat(String time, String pattern) {
		Date date = parseDate(time, new SimpleDateFormat(FULL, Locale.CHINA));
		if (date == null)
			return time == null ? "" : time;
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** "N分钟前", "昨天", "N天前"... as in the rest of the lists. */
	public static String friendlyTime(String time) {
		return org.kymjs.kjframe.utils.StringUtils.friendlyTime(time);
	}

	public static String getCurrentTime() {
		return formatDate(new Date());
	}

	/** A new local id for entries made on the device. */
	public static String newId() {
		// randomUUID gives 36 characters with four hyphens; removing them leaves 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Reads the whole stream as UTF-8 and closes it; null on a read error. */
	public static String readStream(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 only at the end of the stream, and each pass copies just the n bytes
			// that were read.
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so the stream is closed after a read error as well.
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
