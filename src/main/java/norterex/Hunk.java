package norterex;

/**
 * A differing range of lines, inclusive on both sides; an empty side has end = start - 1. A change
 * hunk pairs its lines one to one, so both sides have the same number of lines.
 */
public final class Hunk {
	private final int leftStart;
	private final int leftEnd;
	private final int rightStart;
	private final int rightEnd;
	private final boolean change;

	public Hunk(int leftStart, int leftEnd, int rightStart, int rightEnd, boolean change) {
		this.leftStart = leftStart;
		this.leftEnd = leftEnd;
		this.rightStart = rightStart;
		this.rightEnd = rightEnd;
		this.change = change;
	}

	public int getLeftStart() {
		return leftStart;
	}

	public int getLeftEnd() {
		return leftEnd;
	}

	public int getRightStart() {
		return rightStart;
	}

	public int getRightEnd() {
		return rightEnd;
	}

	public boolean isChange() {
		return change;
	}

	@Override
	public String toString() {
		return (change ? "change " : "hunk ") + leftStart + ".." + leftEnd + " : " + rightStart + ".." + rightEnd;
	}
}
