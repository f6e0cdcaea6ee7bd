package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves a selected directory to the repository item an action works on, asking first when the
 * directory is the root of a submodule.
 */
public final class SubmoduleChoiceDialog {
	private SubmoduleChoiceDialog() {
	}

	/**
	 * A submodule root is confirmed with the user, since the action then works on the submodule
	 * rather than on a directory of the parent repository.
	 *
	 * @param note an extra line for the question, or null
	 * @return the item, or null when the user cancelled
	 */
	@Nullable
	public static RepoItem resolveRepository( @NotNull DirectoryInfo directory, @NotNull String title, @NotNull String actionLabel,
			@Nullable String note, @NotNull ParentWindow parent ) {
		final RepositoryNode repository = directory.getRepositoryNode();
		final RepoPath path = directory.resolve( false ).getPath();
		if ( path.isRoot() && !repository.resolvePath( RepoPath.ROOT ).isRoot() ) {
			final String details = "The action works on the submodule's own repository." + (note != null ? "\n" + note : "");
			if ( !Dialogs.askYesNo( title, "The selected directory is the submodule '" + repository.resolvePath( RepoPath.ROOT ).toDisplayString() + "'.", details, actionLabel, true, parent ) ) {
				return null;
			}
		}
		return new RepoEntry( repository, path );
	}
}
