/*
 * Loads the two sides of one change and turns them into a diff model. load opens a repository
 * session for the source's repository and asks the source for the left and right streams. It then
 * builds the model with a text codec for each side, and the session is closed in every case. A
 * BaseException is logged and rethrown as an IOException that carries only the message.
 */
package norterex;

import java.io.IOException;

final class ChangePreview implements PreviewLoader {

	private static final AppLogger log = LoggerFactory.getLogger("norterex.preview");

	private final ChangeSource source;
	private final RepositorySessionFactory repositoryFactory;
	private final CodecFactory codecFactory;
	private final OwnerContext options;

	public ChangePreview(
			/* @NotNull */ ChangeSource diffSource,
			/* @NotNull */ RepositorySessionFactory repositoryFactory,
			/* @NotNull */ CodecFactory codecFactory,
			/* @NotNull */ OwnerContext options)
	{
		if (diffSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (repositoryFactory == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (codecFactory == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		this.source = diffSource;
		this.repositoryFactory = repositoryFactory;
		this.codecFactory = codecFactory;
		this.options = options;
	}

	/* @NotNull */
	public RepoPath getPath() {
		return source.getRevisionSpec();
	}

	public DiffModel load(
			ProgressMonitor progress)
		throws IOException, CancelledException
	{
		RootedFileLocator location = source.getRepository();
		RepositorySession repository = repositoryFactory.createProvider(location);
		try {
			if (false) {
				throw (BaseException) null;
			}
			// A null result from the source means there is nothing to compare, so no model is
			// returned.
			ContentStream[] sources = source.loadContents(repository);
			if (sources == null) {
				return null;
			}

			ContentStream left = sources[0];
			ContentStream right = sources[1];

			// Both codecs are built for the same entry with line ending detection off. They
			// therefore take endings from the repository config or the platform default instead of
			// scanning attributes.
			RepoEntry item = new RepoEntry(location, source.getRevisionSpec());

			return DiffModel.create(
					codecFactory.create(item, false),
					codecFactory.create(item, false),
					left,
					right,
					options,
					progress);
		}
		catch (BaseException e) {
			log.error(e.getMessage(), e);
			throw new IOException(e.getMessage());
		}
		finally {
			// Closed even on failure or cancellation, because each load creates its own session.
			repository.close();
		}
	}
}
