package norterex;

public final class NameConverter extends IconTextRenderer {

	/**
	 * A null ref gives null text.
	 */
	protected String nameOf(final CommitRef ref) {
		if (ref != null) {
			return ref.getShortName();
		}
		return null;
	}

	/**
	 * Values that are not CommitRef fail the cast with ClassCastException.
	 */
	@Override
	protected String getText(final Object o) {
		return this.nameOf((CommitRef) o);
	}
}
