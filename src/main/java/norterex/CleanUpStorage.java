package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where the clean-up (gc) options and each repository's clean-up history are kept.
 */
public interface CleanUpStorage {
	@NotNull
	CleanUpSettings getSettings();

	@NotNull
	CleanUpHistory getHistory(@NotNull RootedFileLocator locator);
}
