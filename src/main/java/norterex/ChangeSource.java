/*
 * Supplies the repository, the path and the left and right contents of one change for a preview.
 */
package norterex;

public interface ChangeSource {

	/* @NotNull */
	RootedFileLocator getRepository();

	/* @NotNull */
	RepoPath getRevisionSpec();

	ContentStream[] loadContents(
			RepositorySession repository);
}
