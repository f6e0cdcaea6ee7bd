/*
 * Orders RefLabelIcons by their node's commit through Comparisons.compareNullable;
 * CommitDetailPanel uses it to sort the Previous and Next link lists.
 */
package norterex;

import java.util.Comparator;

class CommitIdComparator implements Comparator {

    final CommitDetailPanel panel;

    CommitIdComparator(CommitDetailPanel panel) {
        this.panel = panel;
        super();
    }

    public int compareCommits(RefLabelIcon left, RefLabelIcon right) {
        return Comparisons.compareNullable(left.getNode().getCommit(), right.getNode().getCommit());
    }

    public int compare(Object o1, Object o2) {
        return compareCommits((RefLabelIcon)o1, (RefLabelIcon)o2);
    }
}
