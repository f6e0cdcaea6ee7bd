/*
 * Exposes three ProjectFrame fields, the command router, the secondary store and the tree loader,
 * as the repository, parent window and settings of a RepositoryActionContext.
 */
package norterex;

/* default */ final class AppServices implements RepositoryActionContext {
	final ProjectFrame panel;

	public AppServices(ProjectFrame panel) {
		this.panel = panel;
	}

	/**
	 * Reads the frame field on each call, so a value set later is seen; a null field throws
	 * IllegalStateException instead of returning null.
	 */
	public CommandAcceptor getRepository() {
		ProjectSessionTarget result = this.panel.commandRouter;
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	public ParentWindow getParentWindow() {
		ParentWindow result = this.panel.secondaryStore;
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	public TaskContext getSettings() {
		TaskContext result = this.panel.treeLoader;
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}
}
