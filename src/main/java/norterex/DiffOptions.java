package norterex;

/**
 * How lines are compared: optionally ignoring whitespace and letter case.
 */
public class DiffOptions {
	private boolean ignoreWhitespace;
	private boolean ignoreCase;

	public boolean isIgnoreWhitespace() {
		return ignoreWhitespace;
	}

	public void setIgnoreWhitespace(boolean ignoreWhitespace) {
		this.ignoreWhitespace = ignoreWhitespace;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}
}
