/*
 * Table of changed files and directories with a checkbox name column and a directory column. The
 * set of checked nodes is held here and shared with RefNameColumn, which edits it. setRefs
 * replaces the rows and pre-checks nodes, and each toggle and each setRefs call is reported to the
 * single change listener through fireChanged.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class RefTreeView {

  private final Set<ChangeNode> selectedRefs = new HashSet<>();
  private final ColumnModel treeModel;
  private final SortableTable table;

  private ValueListener changeListener;

  /**
   * Read by RefNameColumn to decide whether rows can be toggled.
   */
  boolean selectable = true;

  public RefTreeView(RefSelectionListener selectionListener) {
    ToggleCellEditor nameRenderer = new RefNameColumn(this, selectedRefs);
    List columns = new ArrayList<>();
    columns.add(nameRenderer);
    columns.add(new RefDirectoryColumn(this, "Directory"));
    treeModel = ColumnModel.create(columns, true);
    SortableTable result = SortableTable.create(treeModel);
    table = result;
    nameRenderer.installToggleAction(result);
    result.toggleColumnSort(0, false);
    result.setColumnSort(1, false);
    if (selectionListener != null) {
      TableHelper.setDefaultAction(result, new RefActionListener(this, result, selectionListener), null);
    }
  }

  public void setChangeListener(@NotNull ValueListener l) {
    if (l == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    changeListener = l;
  }

  public boolean isSelectionEmpty() {
    return selectedRefs.isEmpty();
  }

  @NotNull
  public FileEntryMap getSelection() {
    FileEntryMap result = new FileEntryMap();
    Iterator i = selectedRefs.iterator();
    ChangeNode r;
    do {
      if (!i.hasNext()) {
        return result;
      }
      r = (ChangeNode) i.next();
      result.add(r.getRepository());
    }
    while (true);
  }

  public void setSelectable(boolean selectable) {
    if (selectable == this.selectable) {
      return;
    }
    this.selectable = selectable;
    // Repaints so the checkboxes show the new toggle state.
    getTree().repaint();
  }

  public void setRefs(ChangeSet update, ChangeFilter filter) {
    List result = new ArrayList();
    result.addAll(update.getFiles());
    result.addAll(update.getDirectories());
    // Earlier checks are dropped; the new ones come only from the filter, which sees the files
    // first and then the directories.
    selectedRefs.clear();
    Iterator i = result.iterator();
    ChangeNode r;
    while (i.hasNext()) {
      r = (ChangeNode) i.next();
      if (filter.accept(r)) {
        selectedRefs.add(r);
      }
    }
    treeModel.setRows(result);
    // Fires once for the whole update, even if no node was checked.
    fireChanged();
  }

  public JComponent createComponent(int width, int height) {
    JComponent result = ScrollPaneFactory.create(getTree(), 3, 7, width, height);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  private BaseTable getTree() {
    return table;
  }

  final void fireChanged() {
    if (changeListener != null) {
      changeListener.accept(this);
    }
  }
}
