package norterex;

/**
 * A line of an editor document.
 */
public interface Item {
	/**
	 * The document offset of the line's first character.
	 */
	int getStartOffset();

	/**
	 * The line's index in its document.
	 */
	int getY();

	/**
	 * The document side the line belongs to.
	 */
	ResolvedItem getResolved();
}
