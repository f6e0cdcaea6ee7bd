package norterex;

/**
 * Displays each row's ref by its short name rather than its full name.
 */
class RefNameConverter extends TableRowMatcher {

	final RefSelectionDialog owner;

	RefNameConverter(RefSelectionDialog owner, BaseTable table) {
		super(table);
		this.owner = owner;
	}

	protected String getRefName(RefName2 ref) {
		return ref.getShortName();
	}

	@Override
	protected String rowText(Object value) {
		return getRefName((RefName2) value);
	}

}
