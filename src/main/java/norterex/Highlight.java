package norterex;

/**
 * The rows a block occupies in a line list, first and last inclusive.
 */
public final class Highlight {
	private final int firstRow;
	private final int lastRow;

	public Highlight(int firstRow, int lastRow) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	@Override
	public String toString() {
		return "[" + firstRow + ".." + lastRow + "]";
	}
}
