package norterex;

/**
 * On refresh, re-evaluates every action of the host view context.
 */
class ChangeNodeListener implements Refreshable4 {

	final ViewContext host;
	final ChangeNodeModel owner;

	ChangeNodeListener(ChangeNodeModel owner, ViewContext host) {
		this.owner = owner;
		this.host = host;
	}

	@Override
	public void refresh() {
		host.updateActions();
	}
}
