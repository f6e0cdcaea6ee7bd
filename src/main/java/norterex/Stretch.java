/*
 * A type-safe enum of three stretch modes for columns and rows. TableLayout compares the modes by
 * identity, and the label serves only toString.
 */
package norterex;

public final class Stretch {

	public static final Stretch noStretch = new Stretch("No stretch");
	public static final Stretch stretchIfRequired = new Stretch("Stretch if required");
	public static final Stretch stretchOnResize = new Stretch("Stretch on resize");
	private final String label;

	private Stretch(String name) {
		label = name;
	}

	@Override
	public String toString() {
		return label;
	}

}
