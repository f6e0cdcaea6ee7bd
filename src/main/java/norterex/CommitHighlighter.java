/*
 * Decorates the commit table's row rendering with two markings: a set of faded items and a
 * highlighted start/end pair. attach installs the highlighter as the row renderer and adds a
 * CommitTableListener, which on each model change sets the branch commit and calls refresh to
 * rebuild the faded set. With sameBranchOnly the faded set holds commits reachable from the
 * branch; otherwise it holds the unreachable ones. setRange and setSameBranchOnly repaint only
 * when their value actually changes.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class CommitHighlighter extends ColorSchemeDecorator {

    private final CommitListPanel commitList;
    /**
     * Raw set of RefLabelIcon items, emptied and refilled by each refresh; isFaded is a membership
     * test on it.
     */
    private final Set highlighted = new HashSet();
    private final ChooserPresenter chooser;

    private boolean sameBranchOnly;
    /**
     * Stays null until setBranch succeeds; while it is null, refresh leaves nothing faded.
     */
    private CommitId branch;
    private ChooserSelection startCommit;
    private ChooserSelection endCommit;

    public static CommitHighlighter attach(ChooserPresenter chooser, CommitId branch) {
        final CommitListPanel table = chooser.getTable();
        chooser.setInitialItem(branch);
        CommitHighlighter highlighter = new CommitHighlighter(table, chooser);
        table.setRowRenderer(highlighter);
        table.addTableModelListener(new CommitTableListener(highlighter, chooser, branch));
        return highlighter;
    }

    private CommitHighlighter(CommitListPanel list, ChooserPresenter chooser) {
        super(list.getSelection());
        this.commitList = list;
        this.chooser = chooser;
    }

    @Override
    protected boolean isHighlighted(RefLabelIcon item, RefLabelIcon other) {
        // Both ends must be set; setRange(null, null) therefore switches the highlight off. The
        // pair matches in either order, compared by identity.
        if (startCommit == null || endCommit == null) {
            return false;
        }
        return (item == startCommit && other == endCommit)
                || (item == endCommit && other == startCommit);
    }

    @Override
    protected boolean isDimmed(RefLabelIcon item, RefLabelIcon other) {
        // A link between two items is dimmed only when both of its ends are faded.
        return isFaded(item) && isFaded(other);
    }

    @Override
    protected boolean isMarked(RefLabelIcon item) {
        return item == startCommit;
    }

    @Override
    protected boolean isFaded(RefLabelIcon item) {
        return highlighted.contains(item);
    }

    public void setSameBranchOnly(boolean sameBranchOnly) {
        // An unchanged flag skips the reachability pass and the repaint.
        if(this.sameBranchOnly == sameBranchOnly) {
            return;
        }
        this.sameBranchOnly = sameBranchOnly;
        refresh();
        commitList.repaintTable();
    }

    public void setRange(final ChooserSelection startCommit, final ChooserSelection endCommit) {
        // Compared by reference, so passing an equal but distinct object still counts as a change.
        if(this.startCommit == startCommit && this.endCommit == endCommit) {
            return;
        }
        this.startCommit = startCommit;
        this.endCommit = endCommit;
        commitList.repaintTable();
    }

    final void refresh() {
        // Clearing first means that a missing branch leaves the list with nothing faded instead of
        // stale entries.
        highlighted.clear();
        if (branch == null) {
            return;
        }
        // Reachability is computed from the single branch commit against the chooser's current
        // model.
        CommitReachability reachability = CommitReachability.create(Collections.singleton(branch),
                chooser.getModel());
        if (sameBranchOnly) {
            highlightReachable(reachability);
        } else {
            highlightUnreachable(reachability);
        }
    }

    void setBranch(RepoGraphModel model, CommitId branch) {
        // With no model or no head commit the previous branch value stays, so refresh keeps using
        // it, or stays empty if none was ever set.
        if (model == null || model.getHeadId() == null) {
            return;
        }
        this.branch = branch;
    }

    private void highlightReachable(CommitReachability reachability) {
        Iterator i = commitList.getItems().iterator();
        while (i.hasNext()) {
            RefLabelIcon item = (RefLabelIcon) i.next();
            if (reachability.isReachable(branch, item.getNode().getCommit())) {
                highlighted.add(item);
            }
        }
    }

    private void highlightUnreachable(CommitReachability reachability) {
        Iterator i = commitList.getItems().iterator();
        while (i.hasNext()) {
            RefLabelIcon item = (RefLabelIcon) i.next();
            if (!reachability.isReachable(branch, item.getNode().getCommit())) {
                highlighted.add(item);
            }
        }
    }
}
