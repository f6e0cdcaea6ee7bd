package norterex;

/**
 * A compiled search pattern.
 */
public interface StringMatcher {
	/**
	 * Whether text matches the pattern.
	 */
	boolean matches(String text);
}
