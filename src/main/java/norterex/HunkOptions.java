package norterex;

/**
 * How the lines written into a merge pane are marked.
 */
public final class HunkOptions {
	/**
	 * Written lines start as equal lines.
	 */
	public static final HunkOptions DEFAULT = new HunkOptions(Side.equalMark);

	private final LineStyle initialMark;

	private HunkOptions(LineStyle initialMark) {
		this.initialMark = initialMark;
	}

	public LineStyle getInitialMark() {
		return initialMark;
	}
}
