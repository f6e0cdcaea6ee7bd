/*
 * Tracks what is selected in a project window and turns it into sets that the window's actions
 * read through RevisionSelection. Focus changes, settled tree and table selection changes, and
 * repository change events call requestUpdate, which folds a burst of requests into one
 * updateState on the event thread. updateState rebuilds every selection set from the tree, the
 * table and the focused view, then calls the inherited update. Changing the busy state or the
 * current project triggers updateState directly, with no delay.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the selection of the project window and keeps the state of its actions.
 */
public final class ChangeListModel extends LayoutFactory implements VcsRootListener, RevisionSelection {
	/**
	 * Views where a table selection counts only when exactly one row is selected; see updateState.
	 */
	private static final Set<String> supportedViews = Collections.unmodifiableSet(CollectionUtils.setOf("changes", new String[]{"commitMessage"}));
	private final WorkingTreeModel treeModel;
	private final PushableCommitsPanel commitsPanel;
	private final FocusTracker focusTracker;
	/**
	 * Selected repository states whose scope isn't VALID; hasItems reports whether there are any.
	 */
	private Set otherItems;
	/**
	 * Selected repository states whose scope is VALID.
	 */
	private Set selectedNodes;
	/**
	 * Repositories of the selected LocalRepoNode entries; getSingleEntry and hasDirectories read
	 * this set.
	 */
	private Set directories;
	/**
	 * Repositories of the root nodes whose states were added during updateState.
	 */
	private Set targets;
	private Set selectedEntries;
	private NodeGroup fileSelection;
	private NodeSummary directorySelection;
	private PushableCommitGroup detail;
	private Project revision;
	/**
	 * Guarded by this object's monitor in setBusy and isBusy.
	 */
	boolean loading;
	/**
	 * True from requestUpdate until the scheduled update starts to run.
	 */
	private boolean updatePending;

	public ChangeListModel(
			WorkingTreeModel treeModel, PushableCommitsPanel commitsPanel,
			FocusTracker focusTracker, WindowTaskQueue taskRunner,
			CompositeListener compositeListener
	) {
		super();
		// All sets and groups start empty before the null checks, so the getters never see null
		// before the first updateState.
		this.otherItems = Collections.emptySet();
		this.selectedNodes = Collections.emptySet();
		this.directories = Collections.emptySet();
		this.targets = Collections.emptySet();
		this.selectedEntries = Collections.emptySet();
		this.fileSelection = new NodeGroup(Collections.emptyList());
		this.directorySelection = new NodeSummary(Collections.emptyList());
		if(treeModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(commitsPanel == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(focusTracker == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(taskRunner == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if(compositeListener == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else {
			this.treeModel = treeModel;
			this.commitsPanel = commitsPanel;
			this.focusTracker = focusTracker;
			// The focus, tree and table listeners shown here all end in requestUpdate.
			focusTracker.addListener(new ModelReloadListener(this));
			treeModel.getTree().getTree().addTreeSelectionListener(new TreeSelectionReloader(this));
			treeModel.getTree().getTable().getSelectionModel().addListSelectionListener(new ListSelectionReloader(this));
			commitsPanel.addSelectionListener(new CommitSelectionReloader(this));
			taskRunner.setBusyListener(new ActiveStateListener(this));
			// Registers for repository events; onChange and onBatchChanged request an update, and
			// the other two callbacks do nothing.
			compositeListener.addListener(this);
			this.initialize();
		}
	}

	public Project getCurrentProject() {
		return this.revision;
	}

	/**
	 * Unlike getCurrentProject, this does not return null: if no project is set, the call ends in
	 * an exception.
	 */
	public Project refresh() {
		Project project = (Project)Assert.notNull(this.revision);
		if(project == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return project;
		}
	}

	public List getProjects() {
		return this.treeModel.selectedFiles();
	}

	public void onRepositoryChanged(VcsRoot reference) {
	}

	public void onChange(DirectoryInfo info) {
		this.requestUpdate();
	}

	public void onBatchChanged(RootEntry path) {
		this.requestUpdate();
	}

	public void onPathsChanged(VcsRoot reference, Set paths) {
	}

	public Set getSelectedNodes() {
		Set result = Collections.unmodifiableSet(this.selectedNodes);
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	/**
	 * Null unless exactly one VALID node is selected, so two selected nodes also give null.
	 */
	public RepositoryNode getSingleNode() {
		return this.selectedNodes.size() != 1?null: (RepositoryNode)this.selectedNodes.iterator().next();
	}

	public RepositoryRoot getSingleEntry() {
		return this.directories.size() != 1?null:(RepositoryRoot)this.directories.iterator().next();
	}

	public boolean hasDirectories() {
		return this.directories.size() > 0;
	}

	public Set getTargetRefs() {
		return Collections.unmodifiableSet(this.targets);
	}

	public RepoTreeNode getCurrentSelection() {
		return (RepoTreeNode)this.treeModel.getTree().getSelectionValue();
	}

	public boolean hasItems() {
		return this.otherItems.size() > 0;
	}

	public NodeGroup getFileSelection() {
		return this.fileSelection;
	}

	public NodeSummary getSelectedDirectories() {
		return this.directorySelection;
	}

	/**
	 * Schedules updateState on the event thread; requests made before it runs lead to one update.
	 */
	public void requestUpdate() {
		// A second request while one is pending is dropped, because the pending run reads the
		// selection as it stands when it runs.
		if (this.updatePending) {
			return;
		}
		this.updatePending = true;
		EdtGuard.runLater(new Runnable() {
			public void run() {
				// The flag is cleared before updateState, so a request made during the update
				// schedules another run.
				ChangeListModel.this.updatePending = false;
				ChangeListModel.this.updateState();
			}
		});
	}

	public void addListener(ConditionalAction action) {
		addListener((ConditionListener) action);
	}

	public void addSelectionListener(ConditionListener listener) {
		addListener(listener);
	}

	public void removeSelectionListener(ConditionListener listener) {
		removeListener(listener);
	}

	public synchronized boolean isBusy() {
		return this.loading;
	}

	/**
	 * Must run on the EDT; the actions follow the new busy state at once.
	 */
	public void setBusy(boolean busy) {
		// Only the flag write is locked; updateState runs outside the lock on the calling thread.
		synchronized (this) {
			this.loading = busy;
		}
		this.updateState();
	}

	public PushableCommitGroup getCommitDetail() {
		return this.detail;
	}

	@Override
	public void updateState() {
		EdtGuard.assertDispatchThread();
		FilterTreePanel tree = this.treeModel.getTree();
		Set entries = TreeUtils.getSelectedValues(tree);
		// Fresh sets replace the old ones instead of clearing them, so unmodifiable views handed
		// out earlier by the getters keep their old contents.
		this.directories = new HashSet();
		this.selectedNodes = new HashSet();
		this.otherItems = new HashSet();
		this.targets = new HashSet();
		this.selectedEntries = new HashSet();
		for(RepoTreeNode node : (Set<RepoTreeNode>)entries) {
			if(node instanceof LocalRepoNode) {
				LocalRepoNode selected = (LocalRepoNode)node;
				this.directories.add(selected.getRepo());
			}
			// A RepoDirectoryNode contributes its root node, its state and the root's repository, and
			// skips the RepositoryList test.
			if(node instanceof RepoDirectoryNode) {
				RepoDirectoryNode repoNode = (RepoDirectoryNode)node;
				LocalRepoNode fileNode = LocalRepoNode.rootOf(repoNode);

				assert fileNode != null;

				this.selectedEntries.add(fileNode);
				this.addNode(repoNode.getRepoState());
				this.targets.add(fileNode.getRepo());
				continue;
			}
			// A RepositoryList counts only when every node's state has a scope; for example, three
			// nodes with one null scope add nothing, and an empty list also adds nothing.
			if(node instanceof RepositoryList) {
				boolean allRepos = true;
				for(LocalRepoNode repoNode : (List<LocalRepoNode>)((RepositoryList)node).getNodes()) {
					allRepos &= repoNode.getRepoState().getScope() != null;
				}

				if(allRepos) {
					for(LocalRepoNode repoNode : (List<LocalRepoNode>)((RepositoryList)node).getNodes()) {
						this.selectedEntries.add(repoNode);
						this.addNode(repoNode.getRepoState());
						this.targets.add(repoNode.getRepo());
					}
				}
			}
		}

		int selectedRowCount = tree.getTable().getSelectedRowCount();
		String currentName = this.focusTracker.getCurrentName();
		// When the files view has focus, any number of selected rows counts; the changes and
		// commit message views need exactly one row, so three rows selected while changes has
		// focus give an empty group.
		if("files".equals(currentName) && selectedRowCount > 0) {
			this.fileSelection = new NodeGroup(TableSelections.getSelectedItems(tree.getTable()));
		} else if(selectedRowCount == 1 && supportedViews.contains(currentName)) {
			this.fileSelection = new NodeGroup(TableSelections.getSelectedItems(tree.getTable()));
		} else {
			this.fileSelection = new NodeGroup(Collections.emptyList());
		}

		// Directories are taken from the tree only while the directories view has focus.
		this.directorySelection = "directories".equals(currentName) && tree.getTree().getSelectionCount() > 0?new NodeSummary(TreeUtils.getSelectedValues(tree)):new NodeSummary(Collections.emptyList());
		// The commit detail is set only when the commits panel's dockable is the focused view;
		// otherwise it is null.
		this.detail = this.commitsPanel.getPanel().getDockableKey().getName() == this.focusTracker.getCurrentName()?this.commitsPanel.getSelectedCommitGroup():null;
		// Called last, once every field holds the new selection.
		super.updateState();
	}

	public void setProject(Project revision) {
		this.revision = revision;
		this.updateState();
	}

	private void addNode(RepositoryNode entry) {
		if(entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// VALID states go to selectedNodes; any other scope goes to otherItems.
			if(entry.getScope() == RepositoryStatus.VALID) {
				this.selectedNodes.add(entry);
			} else {
				this.otherItems.add(entry);
			}

		}
	}

	public void onNodeChanged(VcsItem item) {
		// The item is cast to DirectoryInfo, so an item of another type throws ClassCastException.
		this.onChange((DirectoryInfo)item);
	}
}
