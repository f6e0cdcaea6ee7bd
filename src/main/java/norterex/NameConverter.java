package norterex;

public final class NameConverter extends IconTextRenderer {

	/**
	 * A null ref gives null text.
	 */
	protected String nameOf(final RefName2 ref) {
		if (ref != null) {
			return ref.getShortName();
		}
		return null;
	}

	/**
	 * Values that are not RefName2 fail the cast with ClassCastException.
	 */
	@Override
	protected String getText(final Object o) {
		return this.nameOf((RefName2) o);
	}
}
