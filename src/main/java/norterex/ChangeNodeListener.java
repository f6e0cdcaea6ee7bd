package norterex;

/**
 * On refresh of the host view context, re-evaluates the owning action.
 */
class ChangeNodeListener implements ConditionListener {

	final ActionGroup host;
	final ChangeNodeModel owner;

	ChangeNodeListener(ChangeNodeModel owner, ActionGroup host) {
		this.owner = owner;
		this.host = host;
	}

	@Override
	public void refresh() {
		owner.refresh();
	}
}
