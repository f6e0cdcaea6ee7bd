package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for git commands that work on the paths of one working tree. Paths are given as RepoPaths,
 * resolved to files through the locator and passed to git relative to the working directory.
 */
public abstract class AbstractRepositoryCommand extends ToolInvocation {
	/**
	 * Upper bound for the length of the paths passed to one git call; longer lists are split.
	 */
	private static final int MAX_BATCH_LENGTH = 16000;

	private final RootedFileLocator locator;

	protected AbstractRepositoryCommand(@NotNull GitRunner runner, @NotNull File workingDir, @NotNull RootedFileLocator locator) {
		super(runner, workingDir);
		this.locator = locator;
	}

	/**
	 * Runs the command; output goes to the listener, a nonzero return code fails.
	 */
	protected final void run(String command, List args, @NotNull CommandOutputListener listener) throws BaseException {
		execute(command, args, listener);
	}

	/**
	 * Runs the command with the mapper's own error messages for nonzero return codes.
	 */
	protected final void run(String command, List args, @NotNull ErrorMapper mapper) throws BaseException {
		executeChecked(command, args, mapper, null, null);
	}

	/**
	 * Runs "git command params -- paths" for the files, in batches when the paths are long. The
	 * progress sink advances per batch.
	 */
	protected final void runWith(String command, List files, @Nullable List params, @NotNull CommandOutputListener listener,
	                             @Nullable Sink progress) throws BaseException {
		runWithCodes(command, files, params, listener, progress);
	}

	/**
	 * Like runWith, but the given return codes (ascending) do not fail.
	 */
	protected final void runWithCodes(String command, List files, @Nullable List params, @NotNull CommandOutputListener listener,
	                                  @Nullable Sink progress, int... toleratedCodes) throws BaseException {
		final List batches = batches(files);
		final Iterator iterator = progress != null ? new ProgressIterator(batches, progress) : batches.iterator();
		while (iterator.hasNext()) {
			final List args = new ArrayList();
			if (params != null) {
				args.addAll(params);
			}
			args.add("--");
			args.addAll(toRelativePaths((List) iterator.next()));
			executeCheckedAllowing(command, args, new ErrorMapper(listener), null, toleratedCodes, null);
		}
	}

	/**
	 * The files of the given RepoPaths.
	 */
	protected final List<File> resolvePaths(List paths) {
		final List<File> files = new ArrayList<>(paths.size());
		for (Object path : paths) {
			files.add(toFile((RepoPath) path));
		}
		return files;
	}

	protected final File toFile(RepoPath path) {
		return this.locator.locate(path);
	}

	/**
	 * The file's path relative to the working directory, or its absolute path when it lies
	 * outside; the root itself gives ".".
	 */
	protected final String toRelativePath(File file) {
		final String root = getWorkingDir().getAbsolutePath();
		final String path = file.getAbsolutePath();
		if (path.equals(root)) {
			return ".";
		}
		if (path.startsWith(root + File.separator)) {
			return path.substring(root.length() + 1);
		}
		return path;
	}

	protected final List<String> toRelativePaths(List files) {
		final List<String> result = new ArrayList<>(files.size());
		for (Object file : files) {
			result.add(toRelativePath((File) file));
		}
		return result;
	}

	/**
	 * Splits the files into consecutive lists whose relative paths stay below MAX_BATCH_LENGTH;
	 * an empty list gives one empty batch.
	 */
	protected final List<List> batches(List files) {
		final List<List> result = new ArrayList<>();
		List current = new ArrayList();
		int length = 0;
		for (Object file : files) {
			final int fileLength = toRelativePath((File) file).length() + 1;
			if (!current.isEmpty() && length + fileLength > MAX_BATCH_LENGTH) {
				result.add(current);
				current = new ArrayList();
				length = 0;
			}
			current.add(file);
			length += fileLength;
		}
		if (!current.isEmpty() || result.isEmpty()) {
			result.add(current);
		}
		return result;
	}
}
