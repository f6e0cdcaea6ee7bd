/*
 * Supplies the text that table type-ahead matches against, which for each row is the ref's short
 * name.
 */
package norterex;

class RefNameConverter extends TableRowMatcher {

	final RefSelectionDialog owner;

	RefNameConverter(RefSelectionDialog owner, BaseTable table) {
		super(table);
		this.owner = owner;
	}

	protected String getRefName(CommitRef ref) {
		return ref.getShortName();
	}

	@Override
	protected String rowText(Object value) {
		return getRefName((CommitRef) value);
	}

}
