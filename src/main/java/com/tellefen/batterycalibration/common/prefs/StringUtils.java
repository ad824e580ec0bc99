/*
 * Null-or-empty check for strings; whitespace-only strings count as non-empty.
 */
package com.tellefen.batterycalibration.common.prefs;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

}
