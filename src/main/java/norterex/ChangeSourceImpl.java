/*
 * Produces the left and right contents of one change for a comparison type. The left side is HEAD
 * or the index, and the right side is the index or the working tree file. When built with a
 * callback, loadContents first lets determineCompareType choose a type that fits the change's
 * status and working tree state, and tells the callback if that type differs. The static
 * resolveCompareType tells whether a change has anything to show at all.
 */
package norterex;

import java.io.File;
import java.io.UnsupportedEncodingException;

final class ChangeSourceImpl implements ChangeSource {

	private final FileMetadata change;
	private final ComparisonType compareType;
	private final CompareTypeListener callback;

	/**
	 * Returns other when the change is MODIFIED in the index and also has a changed regular file
	 * in the working tree. When only one side changed it returns the one type that fits, and when
	 * neither changed it returns null. Example: an unmodified index entry with an edited file
	 * gives WORKING_TREE_VS_INDEX.
	 */
	public static ComparisonType resolveCompareType(FileMetadata change, ComparisonType other) {
		boolean hasModelChanges = change.getChangeType() == IndexStatus.MODIFIED;
		boolean hasLocalChanges = change.resolve(false).getFile().isFile()
				&& WorkingTreeState.isChanged(change.getContentType());
		if (hasModelChanges && hasLocalChanges) {
			return other;
		}
		else if (hasLocalChanges) {
			return ComparisonType.WORKING_TREE_VS_INDEX;
		}
		else if (hasModelChanges) {
			return ComparisonType.INDEX_VS_HEAD;
		}
		return null;
	}

	public ChangeSourceImpl(
			FileMetadata change,
			ComparisonType compareType,
			CompareTypeListener callback)
	{
		this.change = change;
		this.callback = callback;
		this.compareType = compareType;
	}

	@Override
	public RootedFileLocator getRepository() {
		return change.resolve(true).getRepo();
	}

	@Override
	public RepoPath getRevisionSpec() {
		return change.resolve(true).getPath();
	}

	@Override
	public ContentStream[] loadContents(
			RepositorySession repository)
	{
		ContentStream[] contents = null;

		// The type used here may differ from the field. The field is never updated; the callback
		// is only told of the new choice.
		ComparisonType actualCompare = compareType;
		if (callback != null) {
			ComparisonType bestMatch = determineCompareType();
			if (bestMatch != actualCompare) {
				actualCompare = bestMatch;
				callback.onCompareType(bestMatch);
			}
		}

		RepoPath path = change.resolve(true).getPath();

		ContentStream left;
		ContentStream right;
		if (actualCompare == ComparisonType.WORKING_TREE_VS_INDEX) {
			left = ContentStreamSource.open(repository, path, TreeRef.INDEX);
			right = loadContent(repository, path);
		}
		else if (actualCompare == ComparisonType.WORKING_TREE_VS_HEAD) {
			left = ContentStreamSource.open(repository, path, TreeRef.HEAD);
			right = loadContent(repository, path);
		}
		else if (actualCompare == ComparisonType.INDEX_VS_HEAD) {
			left = ContentStreamSource.open(repository, path, TreeRef.HEAD);
			right = ContentStreamSource.open(repository, path, TreeRef.INDEX);
		}
		else {
			throw new UnexpectedStateException();
		}

		contents = new ContentStream[2];
		contents[0] = left;
		contents[1] = right;
		return contents;
	}

	/* @NotNull */
	private ComparisonType determineCompareType() {
		// Conflicts always compare the working tree with HEAD. Otherwise the current type is kept
		// if it is INDEX_VS_HEAD for a real index change, or any other type while the working tree
		// state is not settled. Failing that, a change that is not a real index change gets
		// WORKING_TREE_VS_HEAD. A real one gets INDEX_VS_HEAD when settled and
		// WORKING_TREE_VS_INDEX when not. Example: a real, settled change whose current type is
		// WORKING_TREE_VS_HEAD is not kept and becomes INDEX_VS_HEAD.
		IndexStatus changeType = change.getChangeType();
		ComparisonType selectedType;

		if (changeType == IndexStatus.CONFLICTED) {
			// NOTE: for conflicts we try to diff against HEAD
			selectedType = ComparisonType.WORKING_TREE_VS_HEAD;
			if (selectedType != null) {
				return selectedType;
			}

			throw new IllegalStateException("@NotNull method must not return null");
		}

		boolean inCommit = IndexStatus.isRealChange(changeType);
		boolean hide = !WorkingTreeState.isSettled(change.getContentType());

		if (compareType != null
				&& (inCommit && compareType == ComparisonType.INDEX_VS_HEAD
				|| hide && compareType != ComparisonType.INDEX_VS_HEAD))
		{
			// keep the current type where it still fits the change
			selectedType = compareType;
			if (selectedType != null) {
				return selectedType;
			}

			throw new IllegalStateException("@NotNull method must not return null");
		}

		if (!inCommit) {
			selectedType = ComparisonType.WORKING_TREE_VS_HEAD;
			if (selectedType != null) {
				return selectedType;
			}

			throw new IllegalStateException("@NotNull method must not return null");
		}

		selectedType =
				!hide
						? ComparisonType.INDEX_VS_HEAD
						: ComparisonType.WORKING_TREE_VS_INDEX;
		if (selectedType != null) {
			return selectedType;
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	/* @Nullable */
	private static ContentStream loadContent(RepositorySession repository, RepoPath path) {
		// Reads the working tree side. A regular file is streamed directly and a symbolic link is
		// shown as the UTF-8 bytes of its target. Any other file type, or a link whose target
		// can't be read, yields null.
		File file = repository.getRepository().locate(path);

		FileType fileType = FileUtils.detectFileType(file, repository.getStoreState());
		if (fileType == FileType.FILE) {
			return FileInput.of(file);
		}
		if (fileType == FileType.SYMLINK) {
			String target = FileUtils.readSymlinkTarget(file, repository.getStoreState());
			if (target == null) {
				return null;
			}

			byte[] buffer;
			try {
				// Java always supports UTF-8, so the platform charset fallback below is not
				// reached.
				buffer = target.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				// should never appear
				buffer = target.getBytes();
			}
			return ByteContent.of(buffer);
		}

		return null;
	}
}
