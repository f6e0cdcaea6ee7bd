package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command on a set of items: the items are grouped by their repository, and each group runs
 * with that repository's own context, which is closed afterwards.
 */
public abstract class TargetGroupingExecutor implements CommandDefinition {
	private final Map groups;

	/**
	 * targets must hold only RepoItem. Groups and paths keep the order of the targets.
	 */
	protected TargetGroupingExecutor(@NotNull Collection targets) {
		groups = new LinkedHashMap();
		for (Iterator iterator = targets.iterator(); iterator.hasNext(); ) {
			RepoItem item = (RepoItem) iterator.next();
			List paths = (List) groups.get(item.getRepo());
			if (paths == null) {
				paths = new ArrayList();
				groups.put(item.getRepo(), paths);
			}
			paths.add(item.getPath());
		}
	}

	/**
	 * paths are the RepoPaths of one repository's items; changed paths go to writer.
	 */
	protected abstract void executeGroup(@NotNull List paths, @NotNull RepositorySession context,
			@NotNull CommandOutputListener listener, @NotNull ResultWriter writer,
			@NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException;

	@NotNull
	public Set getNames() {
		return Collections.unmodifiableSet(groups.keySet());
	}

	public void execute(@NotNull RepositorySessionFactory factory, @NotNull CommandOutputListener listener,
			@NotNull CommandResultHandler handler, @NotNull StatusSink jobContext,
			@NotNull JobOptions options) throws BaseException {
		for (Iterator iterator = new CancellableIterable(groups.keySet(), jobContext).iterator(); iterator.hasNext(); ) {
			RootedFileLocator root = (RootedFileLocator) iterator.next();
			RepositorySession context = factory.createProvider(root);
			try {
				executeGroup(new ArrayList((List) groups.get(root)), context, listener,
						new ResultWriter(root, handler), jobContext, options);
			}
			finally {
				context.close();
			}
		}
	}
}
