package norterex;

/**
 * Creates scroll targets.
 */
public final class Shift {
	private Shift() {
	}

	/**
	 * The position is clamped to 0..1.
	 */
	public static ScrollTarget create(Highlight highlight, Scale scale, double position) {
		return new ScrollTarget(highlight, scale, Math.max(0.0D, Math.min(1.0D, position)));
	}
}
