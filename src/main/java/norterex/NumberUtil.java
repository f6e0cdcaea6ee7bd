package norterex;

/**
 * Number conversions.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Rounds half up to the nearest long.
	 */
	public static long round(double value) {
		return Math.round(value);
	}
}
