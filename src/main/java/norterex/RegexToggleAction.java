/*
 * Selectable action that flips regex mode for a SearchTarget. When the target has SearchOptions,
 * they hold the flag; otherwise the action keeps its own regexEnabled field. A listener on the
 * target refreshes the checked state whenever the target reports a change.
 */
package norterex;

/**
 * Toggle action for regex mode.
 */
final class RegexToggleAction extends BaseAction {
	private final SearchTarget search;

	private boolean regexEnabled;

	public RegexToggleAction(final SearchTarget search) {
		this.search = search;
		setName("Regular Expressions");
		setShortDescription("Interpret the search pattern as regular expression.");
		setSelectable(true);

		search.addListener(new RegexToggleListener(this));

		refreshCheckedState();
	}

	@Override
	public void doAction() {
		final SearchOptions options = search.getOptions();
		// With options present, the new value is the inverse of the options' value, and
		// regexEnabled follows the last flip.
		regexEnabled = options != null ? !options.isRegex() : !regexEnabled;

		if (options != null) {
			options.setRegex(regexEnabled);
		}

		search.refresh();
		search.update();
	}

	public boolean isRegex() {
		final SearchOptions options = search.getOptions();
		return options != null ? options.isRegex() : regexEnabled;
	}

	final void refreshCheckedState() {
		final SearchOptions options = search.getOptions();
		setSelected(options != null ? options.isRegex() : regexEnabled);
	}
}
