/*
 * A RepoItem that names one path inside a repository. The file is resolved through the locator on
 * every getFile call. The path string and display name come from the RepoPath.
 */
package norterex;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RepoEntry implements RepoItem {
	private final RootedFileLocator repo;
	private final RepoPath id;

	public static Set collectIds(final Collection entries) {
		// entries must hold only RepoItem, or a ClassCastException is thrown. Equal paths collapse
		// into one set element.
		final Set $ = new HashSet(entries.size());

		for (final RepoItem e : (Collection<RepoItem>) entries) {
			$.add(e.getPath());
		}

		return $;
	}

	public RepoEntry(@NotNull final RootedFileLocator repo, @NotNull final RepoPath id) {
		this.repo = repo;
		this.id = id;
	}

	@Override
	@NotNull
	public RootedFileLocator getRepo() {
		RootedFileLocator $ = this.repo;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	@NotNull
	public File getFile() {
		File $ = this.repo.locate(this.id);
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public RepoPath getPath() {
		RepoPath $ = this.id;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getPathString() {
		String $ = this.id.getRelativePath();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getDisplayName() {
		String $ = this.id.toDisplayString();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	/**
	 * equals and hashCode both throw UnexpectedStateException. Entries therefore cannot go into
	 * hash-based collections or be compared with equals; compare getPath values instead, as
	 * collectIds does.
	 */
	public boolean equals(final Object o) {
		throw new UnexpectedStateException();
	}

	public int hashCode() {
		throw new UnexpectedStateException();
	}

	public String toString() {
		// Shows the repository in brackets followed by the path.
		return "[" + this.repo + "] " + this.id;
	}
}
