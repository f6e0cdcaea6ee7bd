package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the log of a file or directory of a working tree: the log model is prepared in the
 * background, the window opens on the event thread.
 */
final class ShowLogTask extends Command {
	private final RepoItem item;
	private final ServiceLocator services;
	private final CommitActionContext arguments;

	ShowLogTask( @NotNull RepoItem item, @NotNull ServiceLocator services, @NotNull CommitActionContext arguments, @NotNull TaskContext handler ) {
		super( handler );
		this.item = item;
		this.services = services;
		this.arguments = arguments;
	}

	@Override
	protected TaskResult doExecute( @NotNull StatusSink context, @NotNull JobOptions options, @NotNull ParentWindow parentWindow ) throws BaseException {
		// The repository's own root is a directory, though it holds .git.
		final EntryKind kind = item.getPath().isRoot() ? EntryKind.DIRECTORY : kindOf( item.getRepo().locate( item.getPath() ) );
		final RepoGraphModel model = new RepoGraphModel( item, new LogGraphSorter(), false );
		final RepositorySession provider = services.getRepositoryFactory().createProvider( item.getRepo(), parentWindow, parentWindow );
		try {
			model.reload( false, provider );
		}
		finally {
			provider.close();
		}
		return new OpenLogWindow( item.getPath(), kind, model, arguments, services );
	}

	/**
	 * A directory with its own .git is a submodule.
	 */
	@NotNull
	private static EntryKind kindOf( @NotNull File file ) {
		if ( !file.isDirectory() ) {
			return EntryKind.FILE;
		}
		return new File( file, ".git" ).exists() ? EntryKind.SUBMODULE : EntryKind.DIRECTORY;
	}

	private static final class OpenLogWindow implements TaskResult {
		private final RepoPath path;
		private final EntryKind kind;
		private final RepoGraphModel model;
		private final CommitActionContext arguments;
		private final ServiceLocator services;

		OpenLogWindow( RepoPath path, EntryKind kind, RepoGraphModel model, CommitActionContext arguments, ServiceLocator services ) {
			this.path = path;
			this.kind = kind;
			this.model = model;
			this.arguments = arguments;
			this.services = services;
		}

		public void apply( @NotNull ParentWindow parentWindow ) {
			new LogWindow( path, kind, model, arguments, services, parentWindow ).setVisible( true );
		}
	}
}
