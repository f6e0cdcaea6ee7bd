package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diffs the lines of a model's two documents and publishes the hunks, with the inner-line changes
 * of every line in a change hunk, to its host. A cancelled job publishes nothing.
 */
public final class DiffJob implements Runnable {
	private final DiffHost host;
	private final DiffModel model;
	private final LineComparator comparator;
	private final Tokenizer tokenizer;
	private final CancelCheck cancelCheck;

	public DiffJob(DiffHost host, DiffModel model, LineComparator comparator, Tokenizer tokenizer, CancelCheck cancelCheck) {
		this.host = host;
		this.model = model;
		this.comparator = comparator;
		this.tokenizer = tokenizer;
		this.cancelCheck = cancelCheck;
	}

	public void run() {
		try {
			List<IndexRangePair> ranges = comparator.diff();
			new DiffCompactor(comparator, comparator).compact(ranges);
			cancelCheck.checkCancelled();

			LineList leftLines = model.getLeft().getLines();
			LineList rightLines = model.getRight().getLines();
			List<Hunk> hunks = new ArrayList<Hunk>();
			Map<Object, List> innerChanges = new HashMap<Object, List>();
			for (IndexRangePair range : ranges) {
				// Lines of a hunk with the same count on both sides are paired one to one.
				boolean change = range.getOldLength() == range.getNewLength();
				if (change) {
					for (int i = 0; i < range.getOldLength(); i++) {
						int leftIndex = range.getOldStart() + i;
						int rightIndex = range.getNewStart() + i;
						List<IndexRangePair> changes = diffLine(comparator.getLeftLine(leftIndex), comparator.getRightLine(rightIndex));
						innerChanges.put(leftLines.getLine(leftIndex), changes);
						innerChanges.put(rightLines.getLine(rightIndex), swap(changes));
					}
					cancelCheck.checkCancelled();
				}
				hunks.add(new Hunk(range.getOldStart(), range.getOldEnd(), range.getNewStart(), range.getNewEnd(), change));
			}
			host.publishResults(hunks, innerChanges, this);
		} catch (CancelledException e) {
			// a newer job replaces this one
		}
	}

	/**
	 * Whether the job has not been cancelled.
	 */
	public boolean isCurrent() {
		try {
			cancelCheck.checkCancelled();
			return true;
		} catch (CancelledException e) {
			return false;
		}
	}

	/**
	 * Character ranges that differ between the lines, old = left line, new = right line.
	 */
	private List<IndexRangePair> diffLine(String left, String right) {
		List<String> leftTokens = tokenizer.tokenize(left);
		List<String> rightTokens = tokenizer.tokenize(right);
		int[] leftOffsets = offsets(leftTokens);
		int[] rightOffsets = offsets(rightTokens);
		List<IndexRangePair> result = new ArrayList<IndexRangePair>();
		for (IndexRangePair tokens : new LineComparator(leftTokens, rightTokens, tokenizer.getOptions()).diff()) {
			result.add(new IndexRangePair(
					leftOffsets[tokens.getOldStart()], leftOffsets[tokens.getOldEnd() + 1] - 1,
					rightOffsets[tokens.getNewStart()], rightOffsets[tokens.getNewEnd() + 1] - 1));
		}
		return result;
	}

	private static int[] offsets(List<String> tokens) {
		int[] offsets = new int[tokens.size() + 1];
		for (int i = 0; i < tokens.size(); i++) {
			offsets[i + 1] = offsets[i] + tokens.get(i).length();
		}
		return offsets;
	}

	private static List<IndexRangePair> swap(List<IndexRangePair> ranges) {
		List<IndexRangePair> result = new ArrayList<IndexRangePair>();
		for (IndexRangePair range : ranges) {
			result.add(new IndexRangePair(range.getNewStart(), range.getNewEnd(), range.getOldStart(), range.getOldEnd()));
		}
		return result;
	}
}
