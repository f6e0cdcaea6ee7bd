package org.eclipse.jgit.util;

/**
 * Comparison helpers.
 */
public final class CompareUtils {
	private CompareUtils() {
	}

	/**
	 * Null-safe equality: two nulls are equal, one null never is.
	 */
	public static boolean nullSafeEquals(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
