/*
 * Base for commands that run once per repository root. execute walks the roots, opens a session
 * for each through the factory, and calls executeEntry with the root itself as the item. It closes
 * each session before moving to the next root.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command that runs once per repository root it was given, each time with the root's own
 * repository context, which is closed afterwards.
 */
public abstract class SingleKeyExecutor implements CommandDefinition {
	private final Set roots;

	protected SingleKeyExecutor(@NotNull RootedFileLocator root) {
		this(Collections.singleton(root));
	}

	/**
	 * roots must hold only RootedFileLocator.
	 */
	protected SingleKeyExecutor(@NotNull Collection roots) {
		// The LinkedHashSet drops duplicate roots but keeps the given order, and the wrapper makes
		// the set read-only.
		this.roots = Collections.unmodifiableSet(new LinkedHashSet(roots));
	}

	protected abstract void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context,
			@NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler,
			@NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException;

	@NotNull
	public Set getNames() {
		return roots;
	}

	public void execute(@NotNull RepositorySessionFactory factory, @NotNull CommandOutputListener listener,
			@NotNull CommandResultHandler handler, @NotNull StatusSink jobContext,
			@NotNull JobOptions options) throws BaseException {
		for (Iterator iterator = new CancellableIterable(roots, jobContext).iterator(); iterator.hasNext(); ) {
			RootedFileLocator root = (RootedFileLocator) iterator.next();
			RepositorySession context = factory.createProvider(root);
			try {
				executeEntry(new RepoEntry(root, RepoPath.ROOT), context, listener, handler, jobContext, options);
			}
			finally {
				// Closed even when executeEntry throws; the exception still ends the loop, so
				// later roots are not run.
				context.close();
			}
		}
	}
}
