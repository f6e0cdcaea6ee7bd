package norterex;

/**
 * A single query term.
 */
final class QueryTerm {
	private final boolean wordStart;

	/**
	 * The query text
	 */
	private final String text;

	/**
	 * The begin of token in query
	 */
	private final int position;

	/**
	 * Creates a term for a part of the query starting at the given position.
	 */
	public QueryTerm(String query, int position) {
		// A term needs at least one character, since the first one is inspected.
		Assert.check(query.length() > 0);
		Assert.check(position >= 0);

		char firstChar = query.charAt(0);
		// The test uses the first character before upper-casing: "abc" is not a word start, while
		// "Abc" and "9x" are.
		this.wordStart = isUpperLetter(firstChar) || isDigit(firstChar);
		this.text = query.toUpperCase();
		this.position = position;
	}

	public String toString() {
		return '"' + text + "\", " + position;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the position of this term in the query
	 *
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	private boolean isUpperLetter(char ch) {
		if (ch >= 'A' && ch <= 'Z') return true;

		// Only these three non-ASCII capitals count; other accented capitals do not.
		return (ch == 'Ä' || ch == 'Ö' || ch == 'Ü');
	}

	public boolean isWordStart() {
		return wordStart;
	}

	private boolean isDigit(char firstChar) {
		return firstChar >= '0' && firstChar <= '9';
	}


}
