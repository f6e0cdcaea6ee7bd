package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A sequence of query terms, built from a query string.
 */
abstract class QueryTokens {
	/**
	 * The list of terms in this sequence
	 */
	private final List tokens = new ArrayList(3);

	public abstract int getLimit();

	public abstract void onSeparator(char ch, int pos);

	/**
	 * Creates a new sequence from the terms of the query string.
	 *
	 * @param query the query string
	 */
	public QueryTokens(String query) {
		// The loop reads the first character before any length test, so an empty query is rejected
		// here.
		Assert.check(query.length() > 0);

		int start = 0;
		int pos = 0;
		// A term ends at a separator or at the end of the string; for example "foo bar" yields
		// ("FOO", 0) and ("BAR", 4).
		do {
			if (!isSeparator(query.charAt(pos))) {
				pos++; // continue with term
				// At the end of the string the loop falls through so the last term is still added.
				if (pos < query.length()) continue;
			}
			// A leading separator or two in a row leave start equal to pos, so no empty term is
			// added.
			if (start < pos) {
				String part = query.substring(start, pos);
				tokens.add(new QueryTerm(part, start));
			}
			pos++;
			start = pos;
		} while (pos < query.length());

		moveConnectives();
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();

		for (Iterator iter = tokens.iterator(); iter.hasNext();) {
			QueryTerm token = (QueryTerm)iter.next();

			if (buf.length() > 0) buf.append(", ");
			buf.append('(');
			buf.append(token);
			buf.append(')');
		}
		return buf.toString();
	}

	/**
	 * Returns the list of terms in this sequence
	 *
	 * @return the term list
	 */
	public final List getTokens() {
		// The view is read-only, but sortTokens reorders the list behind it.
		return Collections.unmodifiableList(tokens);
	}

	/**
	 * Sorts this sequence of terms.
	 *
	 * @param comparator the Comparator of the sort order
	 *
	 * @note side-effect
	 */
	public final void sortTokens(Comparator comparator) {
		Collections.sort(tokens, comparator);
	}

	/**
	 * Removes AND operators and moves the other terms that don't start with
	 * a letter or digit to the end of the term sequence.
	 */
	private void moveConnectives() {
		// Moved terms keep their relative order when appended.
		List connectives = new ArrayList(tokens.size());

		for (Iterator iter = tokens.iterator(); iter.hasNext();) {
			QueryTerm token = (QueryTerm)iter.next();

			if (token.isWordStart()) continue;
			// Word-start terms were skipped above, so only terms whose first character is not an
			// upper-case letter or digit reach this test, such as "and".
			if (isAndOperator(token.getText())) {
				iter.remove();
				continue;
			}
			connectives.add(token);
			iter.remove();
		}
		tokens.addAll(connectives);
	}

	private static boolean isSeparator(char ch) {
		return ch == ' ' || ch == '-';
	}

	private boolean isAndOperator(String query) {
		return "AND".equals(query);
	}
}
