/*
 * Passes each SearchTarget change on to its RegexToggleAction, so the checked state follows the
 * target's regex option.
 */
package norterex;

class RegexToggleListener implements ValueListener<SearchTarget> {
	final RegexToggleAction owner;

	RegexToggleListener(final RegexToggleAction owner) {
		this.owner = owner;
	}

	public void accept(final SearchTarget s) {
		owner.refreshCheckedState();
	}
}
