package norterex;

/**
 * A named node of a parsed document, with the text it holds.
 */
public interface TextNode {
	String getName();

	/**
	 * The trimmed text, or null when there is none.
	 */
	String getText();
}
