package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Where the refresh of working trees keeps the state it carries from one run to the next.
 */
public final class RefreshOptions {
	private final File cacheDir;

	public RefreshOptions( @NotNull File cacheDir ) {
		this.cacheDir = cacheDir;
	}

	@NotNull
	public File getCacheDir() {
		return cacheDir;
	}
}
