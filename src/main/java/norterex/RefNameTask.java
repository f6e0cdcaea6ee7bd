/*
 * Reads every ref name of one repository, and its head, through a session, then builds a checker
 * for local names and an output for remote names from both. It returns a result that passes them
 * to publish when it is applied. The session is closed whether or not reading succeeds; a
 * BaseException from the read leaves run with no result, so publish is not called.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the branch and tag names of a repository in the background and then hands checkers for
 * new names to publish, on the event thread.
 */
public abstract class RefNameTask implements CommandRunner {
	private final RootedFileLocator repository;

	protected RefNameTask(@NotNull RootedFileLocator repository) {
		this.repository = repository;
	}

	protected abstract void publish(@NotNull BranchNameChecker nameChecker, @NotNull Output output);

	public TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink context, @NotNull JobOptions options,
	                      @NotNull ParentWindow parent) throws BaseException {
		final Collection names = new ArrayList();
		final CommitRef head;
		final RepositorySession session = providerFactory.createProvider(repository);
		try {
			final RepositoryApi api = session.createRepositoryApi();
			for (Iterator it = api.getRemotes().iterator(); it.hasNext(); ) {
				names.add(((RepoRefs)it.next()).getIndex());
			}
			head = api.getHead();
		}
		finally {
			session.close();
		}
		final BranchNameChecker nameChecker = AbstractBranchNameChecker.forLocal(names, head);
		final Output output = AbstractBranchNameChecker.forRemote(names, head);
		return new TaskResult() {
			public void apply(@NotNull ParentWindow parentWindow) {
				publish(nameChecker, output);
			}
		};
	}
}
