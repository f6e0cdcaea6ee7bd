package norterex;

/**
 * Tag-name checks for the add-tag prompt.
 */
public interface Output {
	/**
	 * True if a tag with exactly this name exists.
	 */
	boolean confirm(String tagName);

	void reportError(String name) throws ValidationException;
}
