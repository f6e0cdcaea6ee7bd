/*
 * Four fixed index stages numbered 0 to 3, each with a label. For example, OURS prints "[Stage
 * ours: 2]".
 */
package norterex;

public class MergeStage {
	public static final MergeStage FULLY_MERGED = new MergeStage(0, "fully merged");
	public static final MergeStage BASE = new MergeStage(1, "base");
	public static final MergeStage OURS = new MergeStage(2, "ours");
	public static final MergeStage THEIRS = new MergeStage(3, "theirs");
	private final int stage;
	private final String label;

	/**
	 * The private constructor keeps these four as the only instances, so the inherited identity
	 * equals is enough to compare them.
	 */
	private MergeStage(final int stage, final String label) {
		this.stage = stage;
		this.label = label;
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("[");
		b.append("Stage ");
		b.append(this.label);
		b.append(": ");
		b.append(this.stage);
		b.append("]");
		return b.toString();
	}

	public int getStage() {
		return this.stage;
	}

	public String getLabel() {
		return this.label;
	}
}
