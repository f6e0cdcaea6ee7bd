package norterex;

/**
 * How a search pattern is read.
 */
public enum MatchMode {
	/**
	 * The text must contain the pattern; '*' stands for any characters and '?' for one.
	 */
	DEFAULT,
	/**
	 * The pattern is a regular expression found anywhere in the text.
	 */
	REGEX
}
