/*
 * Supplies a git runner that the application builds from the panel's primary store each time one
 * is requested.
 */
package norterex;

/* default */ class ResultSupplier implements CommandBuilder {
	final ProjectFrame panel;

	ResultSupplier(ProjectFrame panel) {
		this.panel = panel;
	}

	public GitRunner getRunner() {
		return this.panel.application.createGitRunner(this.panel.primaryStore);
	}
}
