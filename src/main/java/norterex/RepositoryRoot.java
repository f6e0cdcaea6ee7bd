package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RepositoryRoot extends VcsRoot {

	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.model");
	private static final AppLogger STATISTICS_LOG = LoggerFactory.getLogger("norterex.model.statistics");

	private final RepositoryManager storage;
	private final CommandBuilder settings;
	private final ConfigStore options;

	private RepositoryGroup repoSet;

	private RepositoryRoot(File root, VersionFactory factory, RepositoryManager storage, CommandBuilder settings, ConfigStore options){
		// Scanning into submodules stays on unless the system property is exactly "false".
		super(root, factory, !"false".equals(System.getProperty("norterex.scan-into-submodules")));

		this.storage = storage;
		this.settings = settings;
		this.options = options;

		// Starts as an empty group so getRepoSet never returns null before updateRepoSet runs.
		this.repoSet = new RepositoryGroup(Collections.<RepositoryNode>emptySet());
	}

	public static RepositoryRoot create(File root, RepositoryManager storage, CommandBuilder settings, ConfigStore options) {
		DirectoryNodeFactory factory = new DirectoryNodeFactory();
		return new RepositoryRoot(root, factory, storage, settings, options);
	}

	/**
	 * Reads and replacements share this lock. The group is swapped whole, never changed in place.
	 */
	public synchronized RepositoryGroup getRepoSet() {
		return repoSet;
	}

	/**
	 * Always closes the opened repository. Any Throwable, Errors included, is caught. With
	 * RepositoryServices.gitSvnEnabled it is logged and an empty map is returned. Otherwise it is
	 * wrapped in a LoadException.
	 */
	public static BranchMap loadRepositoryTree(GitRepository repo, ConfigReader listener) throws LoadException {
		try {
			GitSvnRepository repository = GitSvnRepository.openRepository(repo.getWorkTree(), null, new ConfigReaderAdapter(listener));
			try {
				return BranchMap.scan(repository, VcsType.DEFAULT, TaskProgressMonitor.NO_OP);
			}
			finally {
				repository.closeRepository();
			}
		}
		catch (Throwable e) {
			if (RepositoryServices.gitSvnEnabled) {
				LOG.error(e.getMessage(), e);
				return BranchMap.empty();
			}
			else {
				throw new LoadException(e);
			}
		}
	}

	public Set getChildren() {
		return getDirectories();
	}

	public void refreshLocal(Collection<RepoPath> changes, MessageSink sink, ProgressListener monitor, RefreshFlags flags, Runnable cancellationChecker) throws VcsException {
		long localRefreshStart = System.currentTimeMillis();
		ScanFactory provider = new LocalRefreshProvider(this.storage, this.settings, this.options, flags);

		try {
			// The scanner's recent log is written out before rethrowing, so the error log keeps
			// the steps that led to the state.
			refresh(changes, provider, monitor, cancellationChecker, sink);
		}
		catch (UnexpectedStateException e) {
			// dump recent log
			for (String s : (List<String>) StatusScanner.getRecentLog()) {
				LOG.error(s);
			}
			throw e;
		}

		// The message is built only when debug logging is on. A failed refresh logs no timing.
		if (STATISTICS_LOG.isDebugEnabled()) {
			long elapsed = System.currentTimeMillis() - localRefreshStart;
			StringBuilder message = new StringBuilder();
			message.append("Local refresh for ");
			message.append(getRoot());
			message.append(" took ");
			message.append(elapsed);
			message.append("ms for ");
			message.append(changes);
			STATISTICS_LOG.debug(message.toString());
		}
	}

	synchronized void updateRepoSet() {
		this.repoSet = new RepositoryGroup(getDirectories());
	}

	/**
	 * Assigns display names to the given repositories. A repository whose directory name
	 * is not shared by another repository gets that directory name, otherwise its full path.
	 * 
	 * @param repositories all repositories to name
	 * @param names receives the display name of each repository
	 * @param fullName receives the full path of each repository that got its directory name
	 */
	public static void assignDisplayNames(Collection<RepositoryRoot> repositories, Map<RepositoryRoot, String> names, Map<RepositoryRoot, String> fullName) {
		PathShortener manager = PathShortener.getInstance();
		// Works on a sorted copy, so entries are added in root-path order and the caller's
		// collection stays as it is.
		List<RepositoryRoot> sorted = new ArrayList<RepositoryRoot>(repositories);
		Collections.sort(sorted, new RepositoryRootComparator());

		for (RepositoryRoot r : sorted) {
			// Determine the short name of the repository, as would be listed in the user interface.
			// This is:
			//   * the dir name, if no other repository has a directory with this name.
			//   * the full name, otherwise.

			String uniqueName = displayNameIfUnique(r, repositories);
			String fullPath = manager.shorten(r.getRoot().getAbsolutePath());
			if (uniqueName != null) {
				// a repository with the same name does not exist
				names.put(r, uniqueName);

				// fullName gets an entry only for repositories shown by directory name.
				fullName.put(r, fullPath);
			}
			else {
				// the name is ambiguous. use the full name
				names.put(r, fullPath);
			}
		}
	}

	private static String displayNameIfUnique(RepositoryRoot r, Collection<RepositoryRoot> otherRepositories) {
		// returns the directory name if no other repository has the same one

		File root = r.getRoot();
		String shortName = root.getName();
		// getName is empty for a filesystem root such as "/", so the path is used instead.
		if (shortName.length() == 0) {
			// use full name for root directories
			shortName = root.getPath();
		}

		for (RepositoryRoot otherRepository : otherRepositories) {
			if (otherRepository == r) {
				continue;
			}

			// Other repositories are compared by their raw directory name. A root repository's
			// path therefore never matches another root's empty name.
			if (Comparisons.equal((Object) shortName, (Object) otherRepository.getRoot().getName())) {
				return null;
			}
		}

		return shortName;
	}
}
