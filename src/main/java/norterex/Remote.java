/*
 * Base of git and git-svn remotes: a required name and parsed url, with isSvn and the asGit and
 * asSvn casts letting callers act on the kind of remote.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class Remote {

	private final ParsedUrl url;
	private final String name;

	public abstract boolean isSvn();

	public abstract GitRemote asGit();

	/**
	 * Each subclass here returns itself from the matching cast and throws UnexpectedStateException
	 * from the other.
	 */
	public abstract GitSvnRemote asSvn();

	protected Remote(@NotNull String name, @NotNull ParsedUrl parsedUrl) {
		if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (parsedUrl == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		this.name = name;
		this.url = parsedUrl;
	}

	public final String toString() {
		// Renders as [name(url=...)], using the url's own toString.
		return "[" + this.name + "(url=" + this.url + ")]";
	}

	public final boolean isGit() {
		return !isSvn();
	}

	public final String getName() {
		return this.name;
	}

	public final ParsedUrl getUrl() {
		return this.url;
	}
}
