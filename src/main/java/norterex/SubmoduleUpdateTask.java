package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pulls submodules: each one is updated with git submodule update, fetching the commits it lacks,
 * and optionally initialized first.
 */
public final class SubmoduleUpdateTask extends TargetGroupingExecutor {

	/**
	 * Updates the submodules at the given paths of root, or all submodules of .gitmodules when
	 * paths is null, and reports each one to the handler.
	 */
	public static void update(@NotNull RootedFileLocator root, @NotNull ProviderRegistry registry, @Nullable Collection paths,
	                          boolean initialize, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler,
	                          @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException {
		update(root, registry, paths, initialize, true, listener, handler, jobContext, options);
	}

	/**
	 * Without initialize, submodules that are not initialized yet are left out.
	 */
	static void update(@NotNull RootedFileLocator root, @NotNull ProviderRegistry registry, @Nullable Collection paths,
	                   boolean initialize, boolean fetch, @NotNull CommandOutputListener listener,
	                   @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext,
	                   @NotNull JobOptions options) throws BaseException {
		RepositorySession context = registry.getProvider(root);
		try {
			// SVN externals (none with git svn) are updated through the SVN bridge.
			Set externals = SubmoduleStates.load(context.getDirectory(), context.getModel()).getPaths();
			if (paths == null) {
				paths = new ArrayList(externals);
				for (Iterator it = Submodules.load(context.getStatus(), null).getSubmodules().iterator(); it.hasNext(); ) {
					paths.add(((SubmoduleInfo) it.next()).getPath());
				}
			}
			GitProcessRunner runner = context.createGitProcessRunner();
			RepoPathIterator iterator = new RepoPathIterator(paths, jobContext);
			while (iterator.hasNext()) {
				RepoPath path = (RepoPath) iterator.next();
				OperationCancelledException.checkCancelled(options);
				File directory = root.locate(path);
				if (!initialize && !new File(directory, ".git").exists()) {
					Command.LOG.debug("Submodule '" + path + "' is not initialized");
					continue;
				}
				iterator.setMessage(CommonTexts.localize("Updating submodule " + path.toDisplayString()));
				if (externals.contains(path)) {
					context.createSvnOperations(CredentialsProvider.DEFAULT).add(path, true, fetch, listener, new ReporterAdapter(iterator), new BooleanOptionAdapter(options));
				} else {
					runner.executeWithOptions(path, initialize, fetch, listener, new ReporterAdapter(iterator));
				}
				handler.handle(new RepoEntry(root, path), Depth.INFINITY);
			}
		}
		finally {
			registry.releaseProvider(context);
		}
	}

	/**
	 * targets must hold the RepoItems of submodules.
	 */
	public SubmoduleUpdateTask(@NotNull Collection targets) {
		super(targets);
	}

	@Override
	protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
	                            @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options)
			throws BaseException {
		update(context.getRepository(), ProviderRegistry.create(context), paths, true, listener, writer, jobContext, options);
	}
}
