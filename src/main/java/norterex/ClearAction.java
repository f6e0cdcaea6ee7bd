package norterex;

/**
 * The clear button: empties the search text and gives the input the focus.
 */
class ClearAction extends BaseAction {
	final SearchField owner;

	ClearAction(final SearchField owner) {
		this.owner = owner;
	}

	@Override
	public void doAction() {
		owner.setSearchText("");
		owner.focus();
	}
}
