/*
 * Diffs two lists of line texts with JGit's histogram algorithm. The constructor turns each list
 * into a Lines sequence holding the original texts and a parallel list of comparison keys. equals
 * and hash look only at the keys, so the diff treats lines as equal under the chosen options. diff
 * converts JGit's half-open edits into inclusive index pairs, and the text getters return the
 * unmodified lines.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.diff.DiffAlgorithm;
import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.Sequence;
import org.eclipse.jgit.diff.SequenceComparator;

/**
 * Compares the lines of two texts, optionally ignoring whitespace and letter case, and diffs them
 * with JGit's histogram diff. The line texts must not contain their terminators.
 */
public final class LineComparator extends SequenceComparator<LineComparator.Lines> implements Equivalence, DiffSizes {
	private final Lines left;
	private final Lines right;

	public LineComparator(List leftLines, List rightLines, DiffOptions options) {
		// Null options compare lines exactly.
		boolean ignoreWhitespace = options != null && options.isIgnoreWhitespace();
		boolean ignoreCase = options != null && options.isIgnoreCase();
		this.left = new Lines(leftLines, ignoreWhitespace, ignoreCase);
		this.right = new Lines(rightLines, ignoreWhitespace, ignoreCase);
	}

	/**
	 * The differing ranges, sorted, as inclusive index pairs (old = left, new = right).
	 */
	public List<IndexRangePair> diff() {
		List<IndexRangePair> ranges = new ArrayList<IndexRangePair>();
		for (Edit edit : DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.HISTOGRAM).diff(this, left, right)) {
			// JGit ends are exclusive, so an edit A[2,5) B[2,2) becomes (2,4,2,1); a pure deletion
			// has a new end one below its begin.
			ranges.add(new IndexRangePair(edit.getBeginA(), edit.getEndA() - 1, edit.getBeginB(), edit.getEndB() - 1));
		}
		return ranges;
	}

	public String getLeftLine(int index) {
		return left.texts.get(index);
	}

	public String getRightLine(int index) {
		return right.texts.get(index);
	}

	public int getOldSize() {
		return left.size();
	}

	public int getNewSize() {
		return right.size();
	}

	public boolean equalOld(int oldIndex1, int oldIndex2) {
		return left.keys.get(oldIndex1).equals(left.keys.get(oldIndex2));
	}

	public boolean equalNew(int newIndex1, int newIndex2) {
		return right.keys.get(newIndex1).equals(right.keys.get(newIndex2));
	}

	@Override
	public boolean equals(Lines a, int ai, Lines b, int bi) {
		return a.keys.get(ai).equals(b.keys.get(bi));
	}

	@Override
	public int hash(Lines seq, int ptr) {
		return seq.keys.get(ptr).hashCode();
	}

	/**
	 * Line texts with their comparison keys.
	 */
	static final class Lines extends Sequence {
		final List<String> texts = new ArrayList<String>();
		final List<String> keys = new ArrayList<String>();

		Lines(List lines, boolean ignoreWhitespace, boolean ignoreCase) {
			for (Object line : lines) {
				// String.valueOf turns a null element into the text "null".
				String text = String.valueOf(line);
				texts.add(text);
				// Whitespace is removed, not collapsed, so "a b" and "ab" get the same key "ab";
				// case folding uses the default locale.
				String key = ignoreWhitespace ? text.replaceAll("\\s+", "") : text;
				keys.add(ignoreCase ? key.toLowerCase() : key);
			}
		}

		@Override
		public int size() {
			return texts.size();
		}
	}
}
