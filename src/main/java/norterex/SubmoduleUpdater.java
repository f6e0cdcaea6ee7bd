package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates the submodules whose recorded commit a pull changed: read takes the recorded commits
 * before the pull, update compares them with those after it.
 */
final class SubmoduleUpdater {
	@NotNull
	private final RootedFileLocator root;
	@NotNull
	private final ProviderRegistry registry;
	@NotNull
	private final Map recorded;

	public static SubmoduleUpdater read(@NotNull RootedFileLocator root, @NotNull ProviderRegistry registry) throws BaseException {
		return new SubmoduleUpdater(root, registry, readRecorded(root, registry));
	}

	private SubmoduleUpdater(@NotNull RootedFileLocator root, @NotNull ProviderRegistry registry, @NotNull Map recorded) {
		this.root = root;
		this.registry = registry;
		this.recorded = recorded;
	}

	/**
	 * Updates the given submodule paths, or, when paths is null, those whose recorded commit is new
	 * or changed since read. With fetch the submodules fetch the commits they lack; with
	 * initialize, submodules that are not initialized yet are initialized and updated too.
	 */
	public void update(@Nullable Collection paths, boolean fetch, boolean initialize, @NotNull CommandOutputListener listener,
	                   @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext,
	                   @NotNull JobOptions options) throws BaseException {
		if (paths == null) {
			Map current = readRecorded(root, registry);
			List changed = new ArrayList();
			for (Iterator it = current.keySet().iterator(); it.hasNext(); ) {
				RepoPath path = (RepoPath) it.next();
				if (!Comparisons.equal(current.get(path), recorded.get(path))) {
					changed.add(path);
				}
			}
			paths = changed;
		}
		SubmoduleUpdateTask.update(root, registry, paths, initialize, fetch, listener, handler, jobContext, options);
	}

	/**
	 * The submodule paths of the index with the commits recorded for them.
	 */
	private static Map readRecorded(RootedFileLocator root, ProviderRegistry registry) throws BaseException {
		RepositorySession context = registry.getProvider(root);
		try {
			DirCache cache = context.getStatus().getIndex(true).getCache();
			cache.read();
			Map result = new HashMap();
			for (int i = 0; i < cache.getEntryCount(); i++) {
				DirCacheEntry entry = cache.getEntry(i);
				if (entry.getFileMode() == FileMode.GITLINK) {
					result.put(RepoPath.of(entry.getPathString()), entry.getObjectId());
				}
			}
			return result;
		}
		catch (IOException e) {
			throw new BaseException(e);
		}
		finally {
			registry.releaseProvider(context);
		}
	}
}
