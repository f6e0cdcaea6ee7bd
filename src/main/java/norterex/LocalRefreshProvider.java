/*
 * Builds LocalRefresher scanners for a VCS root and registers the repository nodes found on disk.
 * create opens the repository for the item's file and builds a StatusScanner only when the object
 * database exists. It unregisters the repository in finally, whether construction succeeds or
 * throws. addNode loads a RepositoryNode with VALID status and installs it as the file locator of
 * the directory's tree. accepts and isLocal select nodes by that same VALID status.
 */
package norterex;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

public final class LocalRefreshProvider implements ScanFactory {

	private final RepositoryManager storage;
	private final CommandBuilder settings;
	private final ConfigStore options;
	private final RefreshFlags flags;

	public LocalRefreshProvider(RepositoryManager storage, CommandBuilder settings, ConfigStore options, RefreshFlags flags){
		this.storage = storage;
		this.settings = settings;
		this.options = options;
		this.flags = flags;
	}

	/**
	 * With no object database, the refresher gets a null StatusScanner, so its isPersistable and
	 * isScannable return false. Cancellation is rethrown as WrappedVcsException and load failures
	 * as VcsException. branchInfo must be a RepositoryRoot.
	 */
	public Scanner create(RepoPath item, VcsRoot branchInfo, List item2, MessageSink sink) throws VcsException {
		File state = branchInfo.getFile(item);
		GitRepository gitRepository = this.storage.open(state);

		try {
			StatusScanner treeScan;
			if (!gitRepository.objectDatabaseExists()) {
				treeScan = null;

				LocalRefresher progress = new LocalRefresher(treeScan, this.storage, new RepositoryConfigReader(this.settings), (RepositoryRoot)branchInfo, this.flags);
				if (progress != null) {
					return progress;
				}
			}
			else{
				try {
					// StatusScanner.create may throw these without declaring them
					if (false) {
						throw (OperationCancelledException) null;
					}
					if (false) {
						throw (LoadException) null;
					}
					StatusScanner repositoryTree = StatusScanner.create(new RepoContext(gitRepository, this.settings.getRunner(), new RefreshFlagsAdapter(this.flags), this.options));
					LocalRefresher progress = new LocalRefresher(repositoryTree, this.storage, new RepositoryConfigReader(this.settings), (RepositoryRoot)branchInfo, this.flags);
					if (progress != null) {
						return progress;
					}
				}
				catch (OperationCancelledException e) {
					throw new WrappedVcsException(e);
				}
				catch (LoadException e) {
					throw new VcsException(e);
				}
			}
		}
		finally {
			// The scanner is built while the repository is open. unregister runs after that, on
			// success and on failure alike.
			gitRepository.unregister();

		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	public boolean isLocal(RepositoryNode node) {
		return node.getScope() == RepositoryStatus.VALID;
	}

	/**
	 * SneakyThrows lets checked exceptions from RepositoryLoader.load pass through without a
	 * throws clause. directoryInfo must be a DirectoryNode and repo a RepositoryRoot.
	 */
	@SneakyThrows
	public void addNode(File file, RepoPath path, DirectoryInfo directoryInfo, VcsRoot repo) {
		RepositoryNode newNode = RepositoryLoader.load(file, path, (RepositoryRoot)repo, RepositoryStatus.VALID, this.storage, new RepositoryConfigReader(this.settings));
		DirectoryNode branch = (DirectoryNode)directoryInfo;
		branch.getTree().setFileLocator(newNode);
	}

	/**
	 * treeNode must be a DirectoryInfo.
	 */
	public void scanFile(File file, RepoPath path, VcsItem treeNode, VcsRoot file2) {
		addNode(file, path, (DirectoryInfo)treeNode, file2);
	}

	/**
	 * status must be a RepositoryNode, or the cast throws ClassCastException.
	 */
	public boolean accepts(FileLocator status) {
		return isLocal((RepositoryNode) status);
	}
}
