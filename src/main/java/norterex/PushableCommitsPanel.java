/*
 * Shows a single-selection table of commits, in a dockable panel, for the repositories related to
 * the current tree selection. The panel listens to the ProjectStateTracker: onEnd posts refresh2
 * to the event dispatch thread, and refresh2 rebuilds the rows from each repository node's source
 * changes only when the tracker version or the selection node changed. setSelectionSource must be
 * called once before any refresh, because refresh2 reads it without a null check. Callers read the
 * chosen row through getSelectedCommit or getSelectedCommitGroup and can attach a popup menu and
 * selection listeners.
 */
package norterex;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public final class PushableCommitsPanel implements UpdateListener, ConditionListener {
  private final BaseTable table;
  private final ColumnModel tableModel;
  private final DockablePanelModel panel;
  private final ProjectStateTracker refreshBus;
  private final WorkingTreeModel settings;
  private RevisionSelection selectionSource;
  /**
   * Tracker version and selection node of the last rebuild; they start at 0 and null, so a first
   * call with version 0 and no selection rebuilds nothing.
   */
  private long lastStamp;
  private RepoTreeNode lastSelection;

  public PushableCommitsPanel(@NotNull ToolBarBuilder toolBarBuilder, @NotNull ProjectStateTracker refreshBus, @NotNull DateFormatProvider dateFormatProvider, @NotNull WorkingTreeModel settings) {
    this.refreshBus = refreshBus;
    this.settings = settings;
    DateCellRenderer dateRenderer = new CommitDateAdapter(dateFormatProvider);
    List list = new ArrayList();
    list.add(dateRenderer);
    list.add(new CommitIdColumn());
    list.add(new PathColumn());
    // Columns come in this order: date, short message, then label.
    tableModel = ColumnModel.create(list, true);
    table = BaseTable.create(tableModel);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The renderer gets the table only here, since the table exists only after BaseTable.create
    // has built it from the model.
    dateRenderer.setTable(table);
    FocusGroup focusGroup = new FocusGroup("pushableCommits", table);
    JComponent component = ScrollPaneFactory.create(table, 2, 5, 100, 100);
    UiUtils.fixSize(component, new Dimension(100, 50));
    panel = new DockablePanelModel("Pushable Commits", component, focusGroup, toolBarBuilder);
    // Registration is the last step, after every field is set.
    refreshBus.addListener(this);
  }

  @Override
  public void refresh() {
    refresh2();
  }

  @Override
  public void onBegin() {
  }

  @Override
  public void onEnd() {
    // The rebuild is deferred to the event dispatch thread instead of running inline.
    EdtGuard.invokeLater(new PanelRefreshTask(this));
  }

  @NotNull
  public DockablePanelModel getPanel() {
    DockablePanelModel panel = this.panel;
    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return panel;
  }

  public void addCommitListener(@NotNull PopupProvider popupProvider) {
    if (popupProvider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The menu goes onto the table behind tableModel, taken once from the provider when it is
    // added.
    tableModel.getTable().setPopupMenu(popupProvider.getPopupMenu());
  }

  /**
   * May return null, which getSelectedCommitGroup treats as no selection.
   */
  public PushableCommit getSelectedCommit() {
    return (PushableCommit) TableSelections.getSingleSelectedItem(tableModel.getTable());
  }

  public void setSelectionSource(@NotNull RevisionSelection selectionSource) {
    if (selectionSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Asserts that a selection source is set only once; the panel then registers as its selection
    // listener.
    Assert.isTrue(this.selectionSource == null);
    this.selectionSource = selectionSource;
    selectionSource.addSelectionListener(this);
  }

  public void enableTable() {
    table.setEnabled(true);
  }

  public void disableTable() {
    table.setEnabled(false);
  }

  public void addSelectionListener(@NotNull ListSelectionListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    table.getSelectionModel().addListSelectionListener(listener);
  }

  public PushableCommitGroup getSelectedCommitGroup() {
    PushableCommit commit = getSelectedCommit();
    if (commit == null) {
      return null;
    }
    // The head is the selected row and others is the full current row list from getRows.
    return new PushableCommitGroup(commit, getRows());
  }

  public void refresh2() {
    EdtGuard.assertOnEdt();
    // selectionSource must already be set; the selected nodes, current selection and tracker
    // version are read before the change check.
    Set selected = selectionSource.getSelectedNodes();
    RepoTreeNode selection = selectionSource.getCurrentSelection();
    long version = refreshBus.getVersion();
    // Nothing to rebuild if neither the model nor the selection changed since the last run.
    if (lastStamp == version && selection == lastSelection) {
      return;
    }
    lastStamp = version;
    lastSelection = selection;
    // Collects the files of nodes related to the selection; each file must map to a RepositoryNode
    // with a repository, or the asserts fire.
    NodeCollector collector = new NodeCollector();
    collector.addNodes(NodeCollector.findRelatedNodes(selected));
    Set files = collector.getFiles();
    Set repos = new HashSet();
    Map repoNodes = new HashMap();
    Iterator iterator = files.iterator();
    while (iterator.hasNext()) {
      File file = (File) iterator.next();
      RepositoryNode repoNode = (RepositoryNode) Assert.notNull(collector.findNodeByFile(file));
      repoNodes.put(file, repoNode);
      RepositoryRoot repo = repoNode.getRepository();
      Assert.notNull(repo);
      repos.add(repo);
    }
    Map displayNames = new HashMap();
    // Display names are computed once for all collected repositories and looked up per commit
    // below.
    RepositoryRoot.assignDisplayNames(repos, displayNames, new HashMap());
    List commits = new ArrayList();
    Iterator fileIterator = files.iterator();
    while (fileIterator.hasNext()) {
      File file = (File) fileIterator.next();
      RepositoryNode repoNode = (RepositoryNode) repoNodes.get(file);
      Assert.notNull(repoNode);
      PathChangeDetector detector = refreshBus.getStatus(repoNode);
      // A node with no status in the tracker contributes no rows.
      if (detector == null) {
        continue;
      }
      List sorted = new ArrayList(detector.getSourceChanges());
      // Pre-sorts by committer date; the later sort by getDate and reverse decide the final order,
      // and this one shows only among equal author dates, whose order the reverse flips.
      Collections.sort(sorted, new CommitDateDescComparator(this));
      Iterator sortedIter = sorted.iterator();
      while (sortedIter.hasNext()) {
        CommitData commit = (CommitData) sortedIter.next();
        RepoPath path = repoNode.resolvePath(RepoPath.ROOT);
        String label;
        // With no selected node or several, the label is the bracketed display name plus the
        // node's root path, e.g. "[core] " followed by that path's display string.
        if (selected.size() != 1) {
          label = "[" + (String) displayNames.get(repoNode.getRepository()) + "] " + path.toDisplayString();
        } else {
          // With exactly one selected node, the label is the found directory's path relative to
          // the selection's status path, or the root path when relativeTo returns null; the commit
          // is skipped when no directory in the settings tree matches this node, or when the
          // current selection or its status is null.
          RepoPath selectedPath = findCommit(repoNode, (RepoTreeNode) settings.getTree().getSelectedObject());
          if (selectedPath == null || selection == null) {
            continue;
          }
          RepoPath nodePath = selection.getStatus();
          if (nodePath == null) {
            continue;
          }
          RepoPath relative = selectedPath.relativeTo(nodePath);
          if (relative == null) {
            label = path.toDisplayString();
          } else {
            label = relative.toDisplayString();
          }
        }
        commits.add(new PushableCommit(label, commit, repoNode));
      }
    }
    // Ascending by author date then reversed puts the newest first, e.g. dates 1, 3, 2 end up as
    // 3, 2, 1.
    Collections.sort(commits, PushableCommitDateComparator.INSTANCE);
    Collections.reverse(commits);
    tableModel.setRows(commits);
    int size = commits.size();
    // The count appears only when non-zero, e.g. three rows give "Pushable Commits (3)".
    panel.setTabTitle(size > 0 ? "Pushable Commits (" + size + ")" : "Pushable Commits");
  }

  @NotNull
  private List getRows() {
    // A null from the model throws IllegalStateException here instead of reaching callers.
    List rows = tableModel.getRows();
    if (rows == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return rows;
  }

  /**
   * Depth-first search for the first RepoDirectoryNode whose repo state is this same node, compared by
   * identity. Returns its status path, or null if none.
   */
  private static RepoPath findCommit(RepositoryNode repoNode, RepoTreeNode node) {
    // node must not be null: the instanceof test is false for null and getChildren then throws. A
    // matching node returns at once without searching its children.
    if (node instanceof RepoDirectoryNode) {
      RepoDirectoryNode p = (RepoDirectoryNode) node;
      if (p.getRepoState() == repoNode) {
        return p.getStatus();
      }
    }
    Iterator iterator = node.getChildren().iterator();
    while (iterator.hasNext()) {
      RepoTreeNode child = (RepoTreeNode) iterator.next();
      RepoPath found = findCommit(repoNode, child);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
