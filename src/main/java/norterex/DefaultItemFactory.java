package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates repository contexts that all share one command context.
 */
final class DefaultItemFactory implements ItemFactory {
	private final GitContext context;

	DefaultItemFactory(@NotNull GitContext context) {
		this.context = context;
	}

	@NotNull
	public RepositorySession create(@NotNull RootedFileLocator locator) {
		return new RepositorySession(locator, context, this);
	}
}
