/*
 * Null-tolerant indexOf and substring: null input gives -1 or null, and a negative end takes the
 * rest.
 */
package net.dravator.temp.common;

public class SubStringUtil {

	public static int indexOf(String str, String sub) {
		return str == null ? -1 : str.indexOf(sub);
	}

	public static String subString(String str, int start, int end) {
		return str == null ? null : end < 0 ? str.substring(start) : str.substring(start, end);
	}
}
