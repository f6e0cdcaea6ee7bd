/*
 * Collects index statuses and working-tree states and answers membership queries over them. A null
 * index status is skipped, while a null working-tree state is rejected with
 * IllegalArgumentException. The queries ask whether any given index status is present, and whether
 * any, all or none of given tree states are present. toString renders "index(...), wt(...)" in
 * hash-set iteration order.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;

public final class StatusSets {

    private final Set indexStatuses = new HashSet();
    private final Set worktreeStatuses = new HashSet();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("index(");
        appendAll(this.indexStatuses, builder);
        builder.append("), wt(");
        appendAll(this.worktreeStatuses, builder);
        builder.append(")");
        return builder.toString();
    }

    public void addIndexStatus(IndexStatus status) {
        if (status == null) {
            return;
        }
        this.indexStatuses.add(status);
    }

    public void addWorkTreeStatus(WorkingTreeState status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.worktreeStatuses.add(status);
    }

    /**
     * Returns true as soon as one candidate is found; an empty candidate set gives false.
     */
    public boolean anyIndexStatus(Set candidates) {
        for (IndexStatus status : (Set<IndexStatus>) candidates) {
            if (this.indexStatuses.contains(status)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyWorkTreeStatus(Set candidates) {
        for (WorkingTreeState status : (Set<WorkingTreeState>) candidates) {
            if (this.worktreeStatuses.contains(status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty candidate set gives true, as does a set whose every member was added.
     */
    public boolean allWorkTreeStatus(Set candidates) {
        for (WorkingTreeState status : (Set<WorkingTreeState>) candidates) {
            if (!this.worktreeStatuses.contains(status)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty candidate set gives true; the first candidate already present gives false.
     */
    public boolean noneWorkTreeStatus(Set candidates) {
        for (WorkingTreeState status : (Set<WorkingTreeState>) candidates) {
            if (this.worktreeStatuses.contains(status)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins values with ", " and no trailing separator; an empty set appends nothing, as in
     * "index()".
     */
    private void appendAll(Set values, StringBuilder builder) {
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                builder.append(", ");
            }
            builder.append(value);
            first = false;
        }
    }
}
