package norterex;

/**
 * A scroll target: the rows of a highlight, to be shown at a relative height of the view (0 top,
 * 1 bottom).
 */
public final class ScrollTarget {
	private final Highlight highlight;
	private final Scale scale;
	private final double position;

	ScrollTarget(Highlight highlight, Scale scale, double position) {
		this.highlight = highlight;
		this.scale = scale;
		this.position = position;
	}

	public int getFirstRow() {
		return highlight.getFirstRow();
	}

	public int getLastRow() {
		return highlight.getLastRow();
	}

	public Scale getScale() {
		return scale;
	}

	public double getPosition() {
		return position;
	}
}
