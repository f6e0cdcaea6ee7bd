/*
 * Orders mnemonic tokens by how many queued items contain the same token text. It uses the counts
 * that MnemonicAssigner collects just before sorting.
 */
package norterex;

import java.util.Comparator;
import java.util.Map;

class MnemonicComparator implements Comparator {

	final Map counts;
	final MnemonicAssigner owner;

	MnemonicComparator(MnemonicAssigner manager, Map counts) {
		this.owner = manager;
		this.counts = counts;
	}

	public int compareOptions(QueryTerm option1, QueryTerm option2) {
		return Comparisons.compareInts(countOf(option1, counts), countOf(option2, counts));
	}

	private int countOf(QueryTerm term, Map counts) {
		// collectKeyCounts records the text of every queued token, so this lookup is expected to
		// find it.
		final Counter cnt = (Counter) Assert.notNull(counts.get(term.getText()));
		return cnt.getValue();
	}

	public int compare(Object o1, Object o2) {
		return compareOptions((QueryTerm) o1, (QueryTerm) o2);
	}

}
