/*
 * Adapts a file entry and its repository to the ChangeSource interface, so a changes view can load
 * both compare sides on demand from a session the caller provides.
 */
package norterex;

/**
 * Compare source built from one FileEntry. Its two sides are resolved through CommitFileCompareTask.
 */
final class DiffSourceProvider implements ChangeSource {

	private final FileEntry entry;
	private final RootedFileLocator repository;

	public DiffSourceProvider(FileEntry entry, RootedFileLocator repository) {
		this.entry = entry;
		this.repository = repository;
	}

	public RootedFileLocator getRepository() {
		return repository;
	}

	public RepoPath getRevisionSpec() {
		return entry.getRepositoryRef();
	}

	/**
	 * Index 0 holds the revision side and index 1 the working side; either element is null when
	 * its commit is null.
	 */
	public ContentStream[] loadContents(RepositorySession context) {
		ContentStream source1 = CommitFileCompareTask.fetchRevisionSource(entry, context);
		ContentStreamSource source2 = CommitFileCompareTask.fetchWorkingSource(entry, context);
		return new ContentStream[]{source1, source2};
	}

}
