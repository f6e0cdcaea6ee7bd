package norterex;

/**
 * Line terminator appended to a document line.
 */
public enum LineEnding {
	NEWLINE("\n");

	private final String text;

	LineEnding(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
