package norterex;

import org.jetbrains.annotations.NotNull;

public interface ItemFactory{
	@NotNull
	RepositoryContext3 create(@NotNull RootedFileLocator locator);
}
