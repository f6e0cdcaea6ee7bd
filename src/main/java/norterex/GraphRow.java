/*
 * One row of the commit graph, wrapping a ref node and linked to other rows in two ways. The first
 * way is the outgoing and incoming lists. The second is the lazily created upRows and downRows,
 * where an entry in one row's list is matched by the reverse entry in the other row's list.
 * Linking a pair one way drops any link of the other kind in the same direction. Column and label
 * come from the assigned lane, and color comes from the LaneColorKey. GraphLayouter sets these
 * values and reads the lists to draw lines.
 */
package norterex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class GraphRow extends RefLabelIcon {
    @NotNull
    private final List<GraphRow> incomingRows = new ArrayList();
    @NotNull
    private final List<GraphRow> outgoingRows = new ArrayList();
    /**
     * Row index returned by getRow and set through setRow.
     */
    private int column;
    private LaneColorKey colorRef;
    /**
     * Rows whose upRows contain this row; stays null until the first such link and is exposed as
     * the right items.
     */
    private List downRows;
    /**
     * Rows added through link(row, true), created on first use and exposed as the left items; each
     * entry's downRows holds this row.
     */
    private List upRows;
    /**
     * getColumn and getLabel read this lane, so it must be set before they are called; getRow does
     * not depend on it.
     */
    private GraphNode lane;

    public GraphRow(@NotNull RefGraphNode ref) {
        super(ref);
    }

    @Override
    public int getRow() {
        return this.column;
    }

    @Override
    public int getColumn() {
        return this.lane.getColumn();
    }

    @Override
    public Color getColor() {
        return this.colorRef.getColor();
    }

    @NotNull
    @Override
    public List getLeftItems() {
        return this.upRows != null ? Collections.unmodifiableList(this.upRows) : Collections.emptyList();
    }

    @NotNull
    @Override
    public List getRightItems() {
        return this.downRows != null ? Collections.unmodifiableList(this.downRows) : Collections.emptyList();
    }

    @NotNull
    @Override
    public List getLines() {
        // Builds a fresh read-only list with the incoming rows first, then downRows.
        List lines = new ArrayList();
        lines.addAll(this.incomingRows);
        if (this.downRows != null) {
            lines.addAll(this.downRows);
        }

        return Collections.unmodifiableList(lines);
    }

    @NotNull
    @Override
    public List getChildren() {
        // Unlike the other getters, this returns a plain modifiable copy: outgoing rows first,
        // then upRows.
        List children = new ArrayList();
        children.addAll(this.outgoingRows);
        if (this.upRows != null) {
            children.addAll(this.upRows);
        }

        return children;
    }

    @Override
    public String getLabel() {
        return this.lane.describe();
    }

    @NotNull
    public List getOutgoingRows() {
        // A read-only view, so it reflects later link and unlink calls.
        List rows = Collections.unmodifiableList(this.outgoingRows);
        if (rows == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return rows;
        }
    }

    @NotNull
    public List getIncomingRows() {
        List rows = Collections.unmodifiableList(this.incomingRows);
        if (rows == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return rows;
        }
    }

    public void setRow(int column) {
        this.column = column;
    }

    public void setLane(GraphNode lane) {
        this.lane = lane;
    }

    public void setColor(LaneColorKey colorRef) {
        this.colorRef = colorRef;
    }

    public GraphNode getLane() {
        return this.lane;
    }

    public LaneColorKey getColor2() {
        return this.colorRef;
    }

    public boolean link(GraphRow other, boolean down) {
        // true adds a down link and false adds an outgoing link; the result is false when that
        // link already existed.
        return down ? this.addDownward(other) : this.addOutgoing(other);
    }

    public boolean unlink(GraphRow other) {
        // Removes only a link this row made to other, checking outgoing first and then down. A
        // link that other made to this row is left alone and gives false.
        if (this.outgoingRows.contains(other)) {
            Assert.assertTrue(other.incomingRows.contains(this));
            this.outgoingRows.remove(other);
            other.incomingRows.remove(this);
            return true;
        } else if (this.upRows != null && this.upRows.contains(other)) {
            Assert.assertTrue(other.downRows.contains(this));
            this.upRows.remove(other);
            other.downRows.remove(this);
            return true;
        } else {
            return false;
        }
    }

    public void applyFilter(StashSource stashes) {
        this.setTriangle(this.matchesFilter(stashes));
    }

    private boolean matchesFilter(@NotNull StashSource stashes) {
        if (stashes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // A row matches when its own commit has a stash. Failing that, it matches when it has
            // exactly one link among its incoming rows and downRows and that row's commit has a
            // stash. A null ref never matches, and two links give false even if both rows have
            // stashes.
            CommitInfo commit = this.getRef();
            if (commit == null) {
                return false;
            } else if (stashes.getStash(commit.getCommitId()) != null) {
                return true;
            } else {
                int linkCount = this.incomingRows.size();
                GraphRow child;
                if (this.downRows != null) {
                    linkCount += this.downRows.size();
                }

                if (linkCount != 1) {
                    return false;
                } else {
                    // With one link in total, a one-element downRows means incoming is empty;
                    // otherwise the link is the single incoming row.
                    if (this.downRows != null && this.downRows.size() == 1) {
                        child = (GraphRow) this.downRows.get(0);
                    } else {
                        child = (GraphRow) this.incomingRows.get(0);
                    }

                    CommitInfo childCommit = child.getRef();
                    return childCommit != null && stashes.getStash(childCommit.getCommitId()) != null;
                }
            }
        }
    }

    private boolean addOutgoing(GraphRow child) {
        // Adding an existing outgoing link does nothing and returns false. A new one also drops
        // any down link from this row to child.
        if (this.outgoingRows.contains(child)) {
            Assert.assertTrue(child.incomingRows.contains(this));
            return false;
        } else {
            this.outgoingRows.add(child);
            Assert.assertTrue(!child.incomingRows.contains(this));
            child.incomingRows.add(this);
            if (this.upRows != null) {
                this.upRows.remove(child);
            }

            if (child.downRows != null) {
                child.downRows.remove(this);
            }

            return true;
        }
    }

    private boolean addDownward(GraphRow child) {
        // upRows is created even when the call then finds a duplicate and returns false. A new
        // down link replaces any outgoing link from this row to child.
        if (this.upRows == null) {
            this.upRows = new ArrayList();
        }

        if (this.upRows.contains(child)) {
            return false;
        } else {
            this.upRows.add(child);
            this.outgoingRows.remove(child);
            if (child.downRows == null) {
                child.downRows = new ArrayList();
            }

            Assert.assertTrue(!child.downRows.contains(this));
            child.downRows.add(this);
            child.incomingRows.remove(this);
            return true;
        }
    }
}
