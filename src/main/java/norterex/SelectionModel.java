/*
 * Holds the log window's current selection, which refresh recomputes from either the commit list
 * or the file table, depending on which view the owner reports as active. Three listeners call
 * refresh and then fireChanged, on focus changes, commit-list selection and table selection; the
 * constructor registers them before calling initialize. Actions read the result through getters
 * such as getSelectedDetail, getEntries and getSingleRow.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class SelectionModel extends LayoutFactory {

  public SelectionModel(LogWindow owner, FocusTracker focusTracker, CommitListPanel fileSelection,
                        SortableTable table, @NotNull RootedFileLocator context) {
    this.owner = owner;
    this.fileSelection = fileSelection;
    this.context = context;

    focusTracker.addListener(new RefreshListener(this));

    fileSelection.addListSelectionListener2(new SelectionListenerA(this));

    this.table = table;
    table.getSelectionModel().addListSelectionListener(new SelectionListenerB(this));

    initialize();
  }

  public FileEntry getSingleRow() {
    // Returns a FileEntry only when refresh produced exactly one row; zero rows or several rows
    // give null.
    return rows.size() == 1 ? (FileEntry) rows.get(0) : null;
  }

  public RefLabelIcon getSelectedEntry(boolean allowsHeaders) {
    if (selectedFiles.size() != 1)
      return null;

    RefLabelIcon detail = (RefLabelIcon) selectedFiles.get(0);
    // An entry without a revision is returned only when allowsHeaders is true.
    if (detail.getRevision() != null || allowsHeaders)
      return detail;

    return null;
  }

  @NotNull
  public List getEntries(boolean allowsHeaders) {
    // All or nothing: a single revision-less item empties the whole result. The returned list is a
    // read-only view of selectedFiles, so later refreshes show through it.
    if (!allowsHeaders) {
      for (Iterator it = selectedFiles.iterator(); it.hasNext();) {
        if (((RefLabelIcon) it.next()).getRevision() == null)
          return Collections.emptyList();
      }
    }
    return Collections.unmodifiableList(selectedFiles);
  }

  public CommitInfo getSelectedDetail() {
    return selectedFiles.size() == 1 ? ((RefLabelIcon) selectedFiles.get(0)).getRef() : null;
  }

  @NotNull
  public RootedFileLocator getContext() {
    RootedFileLocator result = context;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  @NotNull
  public Set getAnnotations() {
    Set annotations = owner.getLogModel().getModel().getRefIds();
    if (annotations != null) {
      return annotations;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  public CommitRef getBranchInfo() {
    return owner.getLogModel().getModel().getRefs();
  }

  final void refresh() {
    // All lists are cleared first, so when neither view is active only selectedEntry, taken from
    // the cursor item, keeps a value.
    selectedFiles.clear();

    rows.clear();
    conflictFiles.clear();

    RefLabelIcon selectedCommit = fileSelection.getCursorItem();
    selectedEntry = selectedCommit != null ? selectedCommit.getRef() : null;

    if (owner.isGraphActive()) {
      for (Iterator it = fileSelection.getSelectedItems().iterator(); it.hasNext();) {
        RefLabelIcon detail = (RefLabelIcon) it.next();
        selectedFiles.add(detail);

        // Null items and items without a commit stay in selectedFiles but add no row, so
        // getEntries can report more items than there are rows.
        if (detail != null && detail.getRef() != null) {
          CommitInfo commit = detail.getRef();
          RepoPath path = commit.getTree();

          List mergeOriginEntries = new ArrayList();
          // Parent entries are built only when the commit has explicit parents; otherwise the row
          // gets an empty list, although the first parent is still passed.
          if (commit.getExplicitParents().size() > 0) {
            List parents = commit.getParents();
            for (Iterator ips = parents.iterator(); ips.hasNext();) {
              CommitId parent = (CommitId) ips.next();
              mergeOriginEntries.add(new ConflictRevisionEntry(parent, null));
            }
          }

          RenameEntry rename = commit.getPath();
          // Without rename information, the old path is the commit's own tree path.
          RepoPath oldPath = rename != null ? rename.getOldPath() : commit.getTree();

          rows.add(new FileEntry(path, commit.getCommitId(), mergeOriginEntries, commit.getFirstParent(), oldPath,
                                 owner.getRepositoryConfig()));
        }
      }
    }
    else if (owner.isFilesActive()) {
      // This local list shadows the rows field, which is reached as this.rows below.
      List rows = TableSelections.getSelectedItems(table);
      for (Iterator it = rows.iterator(); it.hasNext();) {
        ConflictFile row = (ConflictFile) it.next();
        conflictFiles.add(row);

        this.rows.add(new FileEntry(row.getFile(), row.getTheirs(), row.getEntries(),
                                    row.getOurs(), row.getEffectiveFile(), row.getKind()));
      }
    }
  }

  private final CommitListPanel fileSelection;
  private final List selectedFiles = new ArrayList();

  private final List rows = new ArrayList();
  private final List conflictFiles = new ArrayList();
  private final LogWindow owner;

  private final SortableTable table;
  private final RootedFileLocator context;
  private CommitInfo selectedEntry;
}
