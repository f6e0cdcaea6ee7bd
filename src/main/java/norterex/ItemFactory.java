/*
 * Creates a RepositorySession for a RootedFileLocator; neither may be null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ItemFactory{
	@NotNull
	RepositorySession create(@NotNull RootedFileLocator locator);
}
