/*
 * Requests a ChangeListModel update whenever the focused view changes.
 */
package norterex;

/* default */ class ModelReloadListener implements FocusGroupListener {
	final ChangeListModel owner;

	ModelReloadListener(ChangeListModel owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChanged(FocusGroup n) {
		this.owner.requestUpdate();
	}
}
