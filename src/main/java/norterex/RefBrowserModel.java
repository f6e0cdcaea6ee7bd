package norterex;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of the refs of one repository: its local branches, optionally its remote branches and
 * tags. The refs are read in the background on reload; a local branch with a tracked branch also
 * gets how far it is ahead of and behind it. The filter decides which of the read rows are shown.
 */
public final class RefBrowserModel {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.refbrowser");

	private final boolean remoteBranches;
	private final boolean tags;
	private final RefBrowserContext context;
	private final RefFilter filter;
	private final ColumnModel model;
	private final SortableTable table;
	private final Table tableModel;
	@Nullable
	private RootedFileLocator repository;
	private List<RefEntry> entries = Collections.emptyList();
	@Nullable
	private CommitRef currentBranch;
	private boolean enabled = true;
	private int generation;

	/**
	 * The branch manager's browser: it shows whether each local branch is ahead of its tracked
	 * branch, and two rows can be selected (a local and a remote branch to set tracking).
	 */
	@NotNull
	public static RefBrowserModel create(boolean remoteBranches, boolean tags, boolean trackingStatus, @NotNull RefBrowserContext context,
	                                     @NotNull StatusPair status) {
		return new RefBrowserModel(remoteBranches, tags, trackingStatus, context, RefFilter.ACCEPT_ALL, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	@NotNull
	public static RefBrowserModel create(boolean remoteBranches, boolean tags, @NotNull RefBrowserContext context, @NotNull RefFilter filter) {
		return new RefBrowserModel(remoteBranches, tags, false, context, filter, ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Like create, and it also shows how far each local branch is ahead of its tracked branch.
	 */
	@NotNull
	public static RefBrowserModel createSingleSelect(boolean remoteBranches, boolean tags, @NotNull RefBrowserContext context,
	                                                 @NotNull RefFilter filter) {
		return new RefBrowserModel(remoteBranches, tags, true, context, filter, ListSelectionModel.SINGLE_SELECTION);
	}

	private RefBrowserModel(boolean remoteBranches, boolean tags, boolean trackingStatus, RefBrowserContext context, RefFilter filter,
	                        int selectionMode) {
		this.remoteBranches = remoteBranches;
		this.tags = tags;
		this.context = context;
		this.filter = filter;
		final List columns = new ArrayList();
		columns.add(new NameColumn());
		if (trackingStatus) {
			columns.add(new BranchStatusRenderer());
		}
		columns.add(new BranchTextRenderer());
		this.model = ColumnModel.create(columns, true);
		this.table = SortableTable.create(model);
		this.table.setSelectionMode(selectionMode);
		this.table.toggleColumnSort(0, true);
		this.tableModel = new Table();
	}

	public void setRepository(@Nullable RootedFileLocator repository) {
		this.repository = repository;
	}

	public void setMultipleSelection() {
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	@NotNull
	public JComponent createComponent(boolean fixedSize, int rows, int width) {
		return ScrollPaneFactory.create(table, fixedSize ? rows : Math.min(rows, 3), rows, fixedSize ? width : Math.min(width, 150), width);
	}

	@NotNull
	public Table getTableModel() {
		return tableModel;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled2(boolean enabled) {
		EdtGuard.assertOnEdt();
		this.enabled = enabled;
		table.setEnabled(enabled);
		tableModel.fireChanged();
	}

	public void addSelectionListener(@NotNull ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Performs the action's key stroke on the table.
	 */
	public void addAction(@NotNull BaseAction action) {
		if (action.getAccelerator() != null) {
			table.getInputMap(JComponent.WHEN_FOCUSED).put(action.getAccelerator(), action);
			table.getActionMap().put(action, action);
		}
	}

	/**
	 * The action runs on a double click on a row and on Enter.
	 */
	public void setDefaultAction(@NotNull BaseAction action) {
		TableHelper.setDefaultAction(table, action, null);
	}

	public void setRowRenderer(@NotNull PopupProvider popup) {
		table.setPopupMenu(popup.getPopupMenu());
	}

	public void addMenuItems(@NotNull MenuBuilder menu) {
		menu.addAction(new BaseAction(CommonTexts.localize("Refresh")) {
			public void doAction() {
				reload();
			}
		});
	}

	/**
	 * The selected rows, in table order.
	 */
	@NotNull
	public List getSelectedItems() {
		return TableSelections.getSelectedItems(table);
	}

	/**
	 * The names of the selected refs, in table order.
	 */
	@NotNull
	public List getSelectedNames() {
		final List names = new ArrayList();
		for (Iterator it = getSelectedItems().iterator(); it.hasNext(); ) {
			names.add(((RefEntry)it.next()).getRef().getIndex());
		}
		return names;
	}

	/**
	 * The selected row if exactly one is selected, otherwise null.
	 */
	@Nullable
	public RefEntry getSelectedEntry() {
		return (RefEntry)TableSelections.getSingleSelectedItem(table);
	}

	@Nullable
	public RepoRefs getSelectedRef() {
		final RefEntry entry = getSelectedEntry();
		return entry != null ? entry.getRef() : null;
	}

	/**
	 * Checks names against the refs read last; it follows later reloads.
	 */
	@NotNull
	public BranchNameChecker createRefProvider() {
		return new AbstractBranchNameChecker() {
			protected Collection getBranches() {
				final List names = new ArrayList();
				for (RefEntry entry : entries) {
					names.add(entry.getRef().getIndex());
				}
				return names;
			}

			protected CommitRef getCurrentBranch() {
				return currentBranch;
			}
		};
	}

	/**
	 * Shows the rows the filter accepts now; the selection is kept where possible.
	 */
	public void reapplyFilter() {
		EdtGuard.assertOnEdt();
		final Set selected = new HashSet(getSelectedNames());
		final List rows = new ArrayList();
		for (RefEntry entry : entries) {
			if (filter.accept(entry)) {
				rows.add(entry);
			}
		}
		model.setRows(rows);
		final List reselect = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			final RefEntry entry = (RefEntry)it.next();
			if (selected.contains(entry.getRef().getIndex())) {
				reselect.add(entry);
			}
		}
		TableSelections.selectItems(table, reselect);
		tableModel.fireChanged();
	}

	/**
	 * Reads the refs again in the background. May be called from any thread.
	 */
	public void reload() {
		EdtGuard.runLater(new Runnable() {
			public void run() {
				final RootedFileLocator location = repository;
				if (location == null) {
					return;
				}
				final int loading = ++generation;
				context.getExecutor().execute(new Runnable() {
					public void run() {
						final List<RefEntry> read = new ArrayList<RefEntry>();
						final CommitRef head = readRefs(location, read);
						EdtGuard.runLater(new Runnable() {
							public void run() {
								// A later reload or cancelLoading supersedes this one.
								if (loading != generation) {
									return;
								}
								entries = read;
								currentBranch = head;
								reapplyFilter();
							}
						});
					}
				});
			}
		});
	}

	/**
	 * A load still running is dropped when it finishes.
	 */
	public void cancelLoading() {
		EdtGuard.assertOnEdt();
		generation++;
	}

	/**
	 * Fills entries and returns the current branch; a failure is logged and leaves the rows read so
	 * far.
	 */
	@Nullable
	private CommitRef readRefs(RootedFileLocator location, List<RefEntry> read) {
		final RepositorySession session = context.getSessionProvider().createProvider(location);
		try {
			final RepositoryApi api = session.createRepositoryApi();
			final GitRepository gitRepository = session.getStatus();
			final GitConfigSnapshot config = GitConfigSnapshot.forRepository(gitRepository);
			// Refs are listed under their SVN remote only where the repository has one.
			final BranchMap svnRefs = config.getSvnRemotes().isEmpty() ? null : RepositoryRoot.loadRepositoryTree(gitRepository, session.getModel());
			for (Iterator it = api.getRemotes().iterator(); it.hasNext(); ) {
				final RepoRefs ref = (RepoRefs)it.next();
				final CommitRef name = ref.getIndex();
				if (name.isRemote() && !remoteBranches || name.isTag() && !tags) {
					continue;
				}
				final ResolvedRef parent = svnRefs != null ? ResolvedRefs.resolveByRef(name, svnRefs) : null;
				CommitRef trackedRef = null;
				Integer ahead = null;
				Integer behind = null;
				if (ref instanceof LocalBranch && ((LocalBranch)ref).getTrackedBranch() != null) {
					final AbstractRefPair tracked = ((LocalBranch)ref).getTrackedBranch();
					trackedRef = tracked.getIndex();
					final Repository repo = gitRepository.getRepository();
					ahead = Integer.valueOf(countCommits(repo, ref.getHead(), tracked.getHead()));
					behind = Integer.valueOf(countCommits(repo, tracked.getHead(), ref.getHead()));
				}
				read.add(new RefEntry(ref, parent, parent != null ? parent.getRef().toString() : null, trackedRef, ahead, behind, false));
			}
			return api.getHead();
		}
		catch (BaseException ex) {
			LOG.warn("Can't read the refs of " + location + ": " + ex.getMessage());
			return null;
		}
		catch (IOException ex) {
			LOG.warn("Can't count the commits of " + location + ": " + ex.getMessage());
			return null;
		}
		finally {
			session.close();
		}
	}

	/**
	 * The number of commits reachable from start but not from base.
	 */
	private static int countCommits(Repository repository, CommitId start, CommitId base) throws IOException {
		final RevWalk walk = new RevWalk(repository);
		try {
			walk.markStart(walk.parseCommit(start.getId()));
			walk.markUninteresting(walk.parseCommit(base.getId()));
			int count = 0;
			while (walk.next() != null) {
				count++;
			}
			return count;
		}
		finally {
			walk.release();
		}
	}

	/**
	 * The refs and their selection as the actions of a dialog see them.
	 */
	public final class Table implements RefTableModel {
		private final Set<ConditionalAction> actions = new LinkedHashSet<ConditionalAction>();

		Table() {
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						fireChanged();
					}
				}
			});
		}

		public boolean isSatisfied() {
			return enabled;
		}

		public void setEnabled2(boolean enabled) {
			RefBrowserModel.this.setEnabled2(enabled);
		}

		@Nullable
		public Object getSelectedItem() {
			return getSelectedEntry();
		}

		@NotNull
		public Set getSelectedItems() {
			return new LinkedHashSet(RefBrowserModel.this.getSelectedItems());
		}

		public void register(@NotNull ConditionalAction action) {
			actions.add(action);
			action.refresh();
		}

		void fireChanged() {
			for (ConditionalAction action : actions) {
				action.refresh();
			}
		}
	}

	/**
	 * The ref's name with its kind's icon; the current branch is shown in bold.
	 */
	private final class NameColumn extends StyledLabelBase<RefEntry> {
		NameColumn() {
			super(BranchStrings.getNameWord());
		}

		@Override
		protected String getDisplayText(RefEntry entry) {
			return entry.getRef().getIndex().getShortName();
		}

		@Override
		public void render(RefEntry entry, StyledTextBuilder builder) {
			final CommitRef name = entry.getRef().getIndex();
			final boolean current = name.equals(currentBranch);
			setIcon(iconOf(name, current));
			if (current) {
				builder.setFontStyle(Font.BOLD);
			}
			builder.append(name.getShortName());
		}

		private Icon iconOf(CommitRef name, boolean current) {
			if (current) {
				return AppIcons.getCurrentBranchIcon();
			}
			if (name.isRemote()) {
				return AppIcons.getRemoteBranchIcon();
			}
			return name.isTag() ? AppIcons.getTagIcon() : AppIcons.getLocalBranchIcon();
		}
	}
}
