/*
 * Compares a file's content at a repository commit against a local file on disk. doExecute picks
 * the commit either through CommitFileCompareTask.fetchContent or from the entry's branch. It then
 * fetches the repository side into a temporary file and builds two FileSource objects whose
 * compare job is returned to run later. The repository side gets a codec created with false and no
 * exporter. The local side gets a codec created with true, a StreamExporter over the local file,
 * and a repository item when the file lies under the repository root.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class WorkingTreeCompareTask extends Command {

	private final FileEntry entry;
	private final boolean useLocalCommit;
	private final File workingFile;
	private final CompareFactory diffService;
	private final RootedFileLocator repository;
	private final RepositorySessionFactory sessionProvider;

	public WorkingTreeCompareTask(FileEntry entry, boolean useLocalCommit, File workingFile,
	                              CompareFactory diffService, RootedFileLocator repository,
	                              RepositorySessionFactory sessionProvider, @NotNull TaskContext context) {
		super(context);
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (workingFile == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (diffService == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (repository == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (sessionProvider == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if (context == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.useLocalCommit = useLocalCommit;
			this.entry = entry;
			this.workingFile = workingFile;
			this.diffService = diffService;
			this.repository = repository;
			this.sessionProvider = sessionProvider;
		}
	}

	protected TaskResult doExecute(StatusSink cancelToken, JobOptions progressMonitor, ParentWindow parent)
			throws BaseException {
		if (cancelToken == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			RepositorySession context = sessionProvider.createProvider(repository);

			try {
				CommitId commit;
				// useLocalCommit comes from the dialog's previous-content choice; when it is
				// false, the entry's branch commit is used.
				if (useLocalCommit) {
					commit = CommitFileCompareTask.fetchContent(entry,
							context);
				} else {
					commit = entry.getBranch();
				}

				RepoPath path = entry.getRepositoryRef();
				// Only the repository side is copied to a temporary file; the local side is the
				// user's own file.
				File file =
						CompareTask.fetchToTempFile(path, TreeRef.ofCommit(commit),
								context);

				RepoEntry source =
						new RepoEntry(repository, path);
				FileSource request1 = new FileSource(file, path.getName() + " (Repository)", null,
						diffService.create(source, false), context.getStoreState(), null);
				TextFileCodec source2 = diffService.create(source, true);
				StreamExporter pair = new StreamExporter(new OutputProvider(workingFile), source2, source2);

				FileSource request2 =
						new FileSource(workingFile, path.getName() + " (Working Tree)", pair,
								source2, context.getStoreState(), findRepository(workingFile));
				final JobResult job = diffService.createFileCompare(request1, request2, path.getName(), parent);
				return job::execute;
			} finally {
				// The session is closed on every path, including when fetching throws, and before
				// the returned result runs.
				context.close();
			}
		}
	}

	private RepoItem findRepository(File file) {
		// A null from PathHelper.toRepoPath is treated as a file outside the repository, and the
		// local side then gets no RepoItem.
		RepoPath path = PathHelper.toRepoPath(this.repository.getRoot(), file);
		return path != null ? new RepoEntry(repository, path) : null;
	}

}
