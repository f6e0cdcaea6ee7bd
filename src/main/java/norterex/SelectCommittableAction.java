/*
 * Selects, in the panel's table, every row whose file status counts as committable, and then moves
 * focus to the table. The action is enabled when there is a current selection and the table has at
 * least one row. Each row is tested with a PairFilter built from two fixed sets, one of index
 * statuses and one of working-tree states, and the matching rows are passed to
 * TableSelections.selectItems.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class SelectCommittableAction extends RefreshGuard<RevisionSelection> {
    /**
     * Both sets are built once in the static block and shared by all instances.
     */
    private static final Set excludedStatuses;
    private static final Set includedStatuses;
    private final FilterTreePanel panel;

    public SelectCommittableAction(@NotNull RevisionSelection selection, @NotNull FilterTreePanel target) {
        super(selection);
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (target == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.panel = target;
            selection.addListener(this);
        }
    }

    protected boolean evaluate(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return selection.getCurrentSelection() != null && this.panel.getHost().getRowCount() > 0;
        }
    }

    protected void performWith(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            List committableFiles = new ArrayList();
            List tableFiles = this.panel.getHost().getRows();
            PairFilter filter = new PairFilter(excludedStatuses, includedStatuses, false);
            Iterator tableIter = tableFiles.iterator();

            while(tableIter.hasNext()) {
                FileMetadata entry = (FileMetadata)tableIter.next();
                // Rows are tested on their VCS info and second location; matching rows are
                // collected in table order.
                if (filter.matches(entry.getVcsInfo(), entry.getLocation2())) committableFiles.add(entry);
            }

            BaseTable table = this.panel.getTable();
            TableSelections.selectItems(table, committableFiles);
            table.requestFocusInWindow();
        }
    }

    static {
        // The index statuses are ADDED, CONFLICTED, MODIFIED and REMOVED, and the working-tree
        // states are MODIFIED, AS_HEAD, MISSING and UNTRACKED; how each set is applied is up to
        // PairFilter.
        excludedStatuses = IndexStatus.setOf(new IndexStatus[]{IndexStatus.ADDED, IndexStatus.CONFLICTED, IndexStatus.MODIFIED, IndexStatus.REMOVED});
        includedStatuses = WorkingTreeState.setOf(new WorkingTreeState[]{WorkingTreeState.MODIFIED, WorkingTreeState.AS_HEAD, WorkingTreeState.MISSING, WorkingTreeState.UNTRACKED});
    }
}
