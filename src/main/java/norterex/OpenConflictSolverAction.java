/*
 * Enables itself only when the file selection is a single conflicted entry, and when used hands a
 * background command to the repository. That command opens a session for the item's repository,
 * writes one temporary file per index stage of the path, and builds an editor from them through
 * the factory. It returns a result that shows the editor once applied with a parent window, and
 * the session is closed whether or not this succeeds.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the conflict solver for the selected conflicting file: the base, ours and theirs versions
 * are taken from the index stages into temporary files.
 */
public final class OpenConflictSolverAction extends RepositoryAction {
	private final FileEditorFactory factory;

	/**
	 * Prepares the three versions of the file in the background, then opens the solver.
	 */
	public static void launch(@NotNull final RepoItem item, @NotNull CommandAcceptor repository, @NotNull final FileEditorFactory factory) {
		repository.execute(new CommandRunner() {
			public TaskResult run(@NotNull RepositorySessionFactory providers, @NotNull StatusSink context, @NotNull JobOptions options,
					@NotNull ParentWindow parent) throws BaseException {
				RepositorySession repositoryContext = providers.createProvider(item.getRepo());
				try {
					ConflictFiles files = extractStages(repositoryContext.getStatus().getRepository(), item);
					final JobResult editor = factory.createEditor(item, files, parent);
					return new TaskResult() {
						public void apply(@NotNull ParentWindow parentWindow) {
							editor.execute(parentWindow);
						}
					};
				}
				catch (IOException ex) {
					// I/O failures while reading the index or writing the temporary files surface
					// as a BaseException that names the path.
					throw new BaseException("Could not prepare the conflict of " + item.getPathString() + ": " + ex.getMessage(), ex);
				}
				finally {
					repositoryContext.close();
				}
			}
		});
	}

	public OpenConflictSolverAction(@NotNull RevisionSelection selection, @NotNull FileEditorFactory factory, @NotNull RepositoryActionContext context) {
		super(selection, context);
		this.factory = factory;
		// Registering as a listener makes the selection trigger a new evaluate whenever it
		// changes.
		selection.addListener(this);
	}

	@Override
	protected boolean evaluate(@NotNull ActionCondition condition) {
		return ((RevisionSelection) condition).getFileSelection().getSingleStatus() == IndexStatus.CONFLICTED;
	}

	@Override
	protected void performWith(@NotNull ActionCondition condition) {
		RepoItem item = ((RevisionSelection) condition).getFileSelection().getSingleEntry();
		// Without a single entry there is nothing to open, so no command is started.
		if (item != null) {
			launch(item, context.getRepository(), factory);
		}
	}

	/**
	 * Writes stage 1 (base), 2 (ours) and 3 (theirs) of the path to temporary files; a missing
	 * stage gives an empty file.
	 */
	private static ConflictFiles extractStages(Repository repository, RepoItem item) throws IOException {
		String path = item.getPathString();
		File[] stages = new File[3];
		DirCache index = repository.readDirCache();
		for (int stage = 1; stage <= 3; stage++) {
			File file = File.createTempFile("conflict-" + stage + "-", "-" + item.getFile().getName());
			file.deleteOnExit();
			OutputStream out = new FileOutputStream(file);
			try {
				// findEntry gives the index of the first entry for the path, or a negative value
				// when there is none, and the i >= 0 test then skips the scan. Entries of one path
				// sit next to each other, so the scan stops at the first entry with another path.
				int first = index.findEntry(path);
				for (int i = first; i >= 0 && i < index.getEntryCount(); i++) {
					DirCacheEntry entry = index.getEntry(i);
					if (!entry.getPathString().equals(path)) {
						break;
					}
					if (entry.getStage() == stage) {
						repository.open(entry.getObjectId()).copyTo(out);
						break;
					}
				}
			}
			finally {
				out.close();
			}
			// Stage 1 lands at index 0 and stage 3 at index 2; for a path with only stages 2 and
			// 3, the first file stays empty.
			stages[stage - 1] = file;
		}
		return new ConflictFiles(item, stages[0], "Base", stages[1], "Ours", stages[2], "Theirs", item.getFile());
	}
}
