package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Background task that compares one repository revision of a file with a local file.
 */
final class WorkingTreeCompareTask extends DiffTask {

	private final FileEntry entry;
	private final boolean useLocalCommit;
	private final File workingFile;
	private final DiffCache diffService;
	private final CacheStore repository;
	private final ProgressHandler2 sessionProvider;

	public WorkingTreeCompareTask(FileEntry entry, boolean useLocalCommit, File workingFile,
	                              DiffCache diffService, CacheStore repository,
	                              ProgressHandler2 sessionProvider, @NotNull TaskContext context) {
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

	protected TaskResult doExecute(CancelToken cancelToken, ProgressMonitor progressMonitor, ActionParent parent)
			throws LoadException {
		if (cancelToken == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			// The context is always closed in finally, also when the fetch or the creation of the
			// compare throws.
			OperationContext context = sessionProvider.createProvider(repository);

			try {
				CommitId commit;
				// "Previous content" resolves the commit through the tree walk. "New content" uses
				// the entry's branch revision directly.
				if (useLocalCommit) {
					commit = CompareTask2.fetchContent(entry,
							context);
				} else {
					commit = entry.getBranch();
				}

				PathRef path = entry.getRepositoryRef();
				File file =
						RevisionFileWriter.fetchToTempFile(path, ContentConverter.ofCommit(commit),
								context);

				RepositoryRevisionSource source =
						new RepositoryRevisionSource(repository, path);
				DiffRequest request1 = new DiffRequest(file, path.getName() + " (Repository)", null,
						diffService.getSource(source, false), context.getStoreState(), null);
				// Only the working-tree side gets a source obtained with the flag set to true, a
				// FileLocation content pair and a repository lookup. The left side gets none of
				// these.
				ContentSource source2 = diffService.getSource(source, true);
				ContentPair pair = new ContentPair(new FileLocation(workingFile), source2, source2);

				DiffRequest request2 =
						new DiffRequest(workingFile, path.getName() + " (Working Tree)", pair,
								source2, context.getStoreState(), findRepository(workingFile));
				return diffService.createFileCompare(request1, request2, path.getName(), parent);
			} finally {
				context.close();
			}
		}
	}

	/**
	 * Maps the local file to a path under the repository root. When toRepoPath gives no path, null
	 * is passed and the right side carries no repository source.
	 */
	private CommitList findRepository(File file) {
		PathRef path = PathHelper.toRepoPath(this.repository.getRoot(), file);
		return path != null ? new RepositoryRevisionSource(repository, path) : null;
	}

}
