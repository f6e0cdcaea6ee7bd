/*
 * Builds a side-by-side compare of one file entry between a commit picked from its history and the
 * entry's branch commit. fetchContent walks the entry's parent names with CommitTreeWalker and a
 * ContentCollector to pick a commit. fetchRevisionSource opens the target path at that commit, and
 * fetchWorkingSource opens the repository path at entry.getBranch(). doExecute opens a
 * RepositorySession, copies both sides into temporary files, wraps them as FileSource objects and
 * returns a result that runs the compare job. DiffSourceProvider and WorkingTreeCompareTask reuse
 * the static fetch methods with a session they already hold.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class CommitFileCompareTask extends Command {

	private final FileEntry entry;
	private final CompareFactory diffService;
	private final RootedFileLocator repository;
	private final RepositorySessionFactory sessionProvider;

	/**
	 * The two sides read different paths: this side uses getTargetRef, while the working side uses
	 * getRepositoryRef. The result is null when fetchContent yields a null commit.
	 */
	public static ContentStream fetchRevisionSource(FileEntry entry, RepositorySession context) {
		final CommitId commit = fetchContent(entry, context);

		return toSource(entry.getTargetRef(), commit, context);
	}

	public static ContentStreamSource fetchWorkingSource(FileEntry entry, RepositorySession context) {
		final CommitId commit = entry.getBranch();

		return toSource(entry.getRepositoryRef(), commit, context);
	}

	/**
	 * ContentCollector keeps the commit of the first record whose ref name equals the target path.
	 * It later replaces that with the commit of any record that is not MODIFIED when that commit
	 * equals entry.getTarget(). If no record matches the target path, the holder's value is
	 * returned as it was.
	 */
	public static CommitId fetchContent(FileEntry entry, RepositorySession context) {
		RepoPath path = entry.getTargetRef();

		ValueHolder result = new ValueHolder();
		new CommitTreeWalker(context.getStatus(), false)
				.walk(entry.getParentNames(), entry.getBranch(), new ContentCollector(path, result, entry));

		return (CommitId) result.getValue();
	}

	public CommitFileCompareTask(FileEntry entry, CompareFactory diffService, RootedFileLocator repository,
	                    RepositorySessionFactory sessionProvider, @NotNull TaskContext context) {
		super(context);
		this.entry = entry;
		this.diffService = diffService;
		this.repository = repository;
		this.sessionProvider = sessionProvider;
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
			final RepositorySession context = sessionProvider.createProvider(this.repository);

			TaskResult result;
			// Both sides are read into temporary files while the session is open. The finally
			// block closes the session on every path, including an IOException, before the result
			// is returned.
			try {
				RepoPath path = this.entry.getRepositoryRef();

				try {
					File file1 = writeTempFile(fetchRevisionSource(this.entry, context), path);
					File file2 = writeTempFile(fetchWorkingSource(this.entry, context), path);

					RepoEntry source =
							new RepoEntry(this.repository, path);
					// Both requests share one RepoEntry for the repository path and each gets a
					// codec from diffService.create(source, false); only the left label carries
					// the " (Before)" suffix.
					FileSource request1 = new FileSource(file1, path.getName() + " (Before)", null,
							diffService.create(source, false), context.getStoreState(), null);
					FileSource request2 = new FileSource(file2, path.getName(), null,
							diffService.create(source, false), context.getStoreState(), null);

					final JobResult job = diffService.createFileCompare(request1, request2, path.getName(), parent);
					// The compare job is not run here; the returned TaskResult defers to
					// job.execute.
					result = job::execute;
				} catch (IOException e) {
					throw new LoadException("could not open file compare", e);
				}
			} finally {
				context.close();
			}

			return result;
		}
	}

	private static ContentStreamSource toSource(@NotNull RepoPath path, CommitId commit,
	                                   @NotNull RepositorySession context) {
		if (path == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (context == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			// A null commit gives a null stream rather than an exception, and writeTempFile and
			// DiffSourceProvider both pass that null through.
			return commit == null ? null :
					ContentStreamSource.open(context, path, TreeRef.ofCommit(commit));
		}
	}

	private static File writeTempFile(ContentStream source, RepoPath path) throws IOException {
		// Any file at this name is deleted straight away and written only when there is content to
		// copy, so a null source leaves nothing written at the returned path.
		File result = TempDirectory.createTempFile("compare", "", path.getName());
		result.delete();
		if (source != null) {
			InputStream in = source.openStream();

			// The nested finally blocks close the output before the input, and the input is closed
			// even when opening the output fails.
			try {
				FileOutputStream out = new FileOutputStream(result);

				try {
					StreamUtils2.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}

		return result;
	}

}
