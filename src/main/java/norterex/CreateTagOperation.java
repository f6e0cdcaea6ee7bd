package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates a tag at a start point, or at HEAD without one. With a message the tag is annotated,
 * otherwise lightweight; overwrite replaces an existing tag of that name.
 */
final class CreateTagOperation extends SingleKeyExecutor {
	private final String tagName;
	@Nullable
	private final Titled startPoint;
	private final boolean overwrite;
	@Nullable
	private final String message;

	public CreateTagOperation(@NotNull RootedFileLocator repository, @NotNull String tagName, @Nullable Titled startPoint, boolean overwrite,
	                     @Nullable String message) {
		super(repository);
		this.tagName = tagName;
		this.startPoint = startPoint;
		this.overwrite = overwrite;
		this.message = message;
	}

	@Override
	protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession repositoryContext, @NotNull CommandOutputListener listener,
	                            @NotNull CommandResultHandler resultHandler, @NotNull StatusSink jobContext,
	                            @NotNull JobOptions jobOptions) throws BaseException {
		logger.info("Add tag " + item + " (tagName=" + tagName + ";startPoint=" + startPoint + ";overwrite=" + overwrite + ")");
		repositoryContext.createRepositoryApi().addTag(tagName, startPoint, overwrite, message, listener);
	}
}
