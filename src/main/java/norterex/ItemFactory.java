package norterex;

import org.jetbrains.annotations.NotNull;

public interface ItemFactory{
	/**
	 * Shared DefaultItemFactory instance, created once with the interface.
	 */
	ItemFactory DEFAULT = new DefaultItemFactory();

	@NotNull
	RepositoryContext3 create(@NotNull FileLocator2 locator);
}
