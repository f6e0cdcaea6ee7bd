/*
 * Builds and drives the panel that lists the files changed by the selected commit or commit pair.
 * The constructor creates a four-column model (name, change type, relative directory, renamed
 * path), a sortable table with type-ahead over file paths, a scheduler for diff work, and a
 * dockable panel around a scroll pane. The log window calls showDiff to hand work to the
 * scheduler, select to fill the rows and pick one, clear to empty them, and refresh to cancel
 * pending work. The tab title tracks the row count.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FileListPanel {
  private final MergeTaskScheduler fileActions;
  @NotNull
  private final RootedFileLocator repository;
  @NotNull
  private final DockablePanelModel filesPanel;
  private final SelectionAwareTableModel columns;

  public FileListPanel(@NotNull final RootedFileLocator repository, @NotNull final RepositoryManager repositoryManager,
                       @NotNull final OpenCallback context, @NotNull final TaskExecutor executor) {
    super();
    this.repository = repository;

    final List<ColumnSpec> columns = new ArrayList<>();
    columns.add(new NameColumn());
    columns.add(new ModificationColumn());
    columns.add(new RelativeDirColumn());
    columns.add(new RenamedPathColumn());

    // getTable and select fetch the table back through this model, so no separate table reference
    // is kept.
    this.columns = ColumnModel.create(columns, true);
    final SortableTable table = SortableTable.create(this.columns);
    // Type-ahead matches typed text against each row's file path, as supplied by FileRowMapper.
    TableTypeAhead.install(table, new FileRowMapper(this, table));
    this.fileActions = new MergeTaskScheduler(this, repositoryManager, context, executor);
    // The table is the only component in this focus group, and the second set is empty.
    final FocusGroup focus = new FocusGroup("files", Collections.singleton(table),
                                            Collections.emptySet());
    final JComponent scroller = ScrollPaneFactory.create(table, 3, 7,
                                                                   100, 300);
    this.filesPanel = new DockablePanelModel(LogStrings.getFilesLabel(), scroller, focus, null);
  }

  @NotNull
  public SortableTable getTable() {
    // The cast relies on the model's table being the SortableTable created from it in the
    // constructor.
    return (SortableTable) columns.getTable();
  }

  @NotNull
  public DockablePanelModel getFilesPanel() {
    return filesPanel;
  }

  public void onCommitSelected(@NotNull final LogActions actions) {
    final BaseTable table = columns.getTable();
    // Sets the default action from the log actions' selection source and installs their file popup
    // menu. The log window constructor calls this once, after its actions exist.
    TableHelper.setDefaultAction(table, actions.getSelectionSource(), null);
    table.setPopupMenu(actions.createFileTablePopupMenu());
  }

  public void showDiff(@NotNull final MergeSelection leftSelection, @NotNull RepoPath file) {
    // Delegates to the scheduler with this panel's repository. The selection carries the commit
    // ids the diff compares.
    this.fileActions.schedule(this.repository, leftSelection, file);
  }

  public void clear() {
    // An empty list clears the rows and leaves the title as the bare label, because a zero count
    // adds no suffix.
    updateTitle(Collections.emptyList());
  }

  public void select(@NotNull final List<ConflictFile> files, @Nullable ConflictFile selection) {
    updateTitle(files);
    final SortableTable table = (SortableTable) this.columns.getTable();
    // An explicit selection wins. Otherwise the first row is selected if there is one, and an
    // empty list selects nothing.
    if (selection != null) {
      TableSelections.selectItem(table, selection);
    } else if (files.size() > 0) {
      TableSelections.selectRow(table, 0);
    }
  }

  public void refresh() {
    // This only cancels scheduled diff work. Rows and title are left as they are.
    this.fileActions.cancel();
  }

  /**
   * Replaces the table rows and rebuilds the tab title from the same list, so the count always
   * matches the rows shown.
   */
  private void updateTitle(@NotNull final List<ConflictFile> files) {
    this.columns.setRows(files);
    final StringBuilder title = new StringBuilder();
    title.append(LogStrings.getFilesLabel());
    final int count = files.size();
    // Example: three files give the files label followed by " (3)", while zero files leave the
    // label alone.
    if (count > 0) {
      title.append(" (");
      title.append(count);
      title.append(")");
    }
    this.filesPanel.setTabTitle(title.toString());
  }
}
