/*
 * Three fixed kinds of tree entry, chosen from a JGit FileMode by identity. TREE maps to directory
 * and GITLINK to submodule. Every other mode, including null, maps to file. toString gives the
 * lowercase label.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;

public final class EntryKind {
	public static final EntryKind FILE = new EntryKind("file");
	public static final EntryKind DIRECTORY = new EntryKind("directory");
	public static final EntryKind SUBMODULE = new EntryKind("submodule");
	private final String label;

	@NotNull
	public static EntryKind fromMode(final FileMode mode) {
		EntryKind $;
		if (mode == FileMode.TREE) {
			$ = DIRECTORY;
			if ($ != null) {
				return $;
			}
		} else if (mode == FileMode.GITLINK) {
			$ = SUBMODULE;
			if ($ != null) {
				return $;
			}
		} else {
			$ = FILE;
			if ($ != null) {
				return $;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	private EntryKind(final String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
