package norterex;

import org.eclipse.jgit.revwalk.RevSort;

/**
 * Commit orders a log query can ask for.
 */
public enum SortOrder {
    COMMIT_TIME_DESCENDING(RevSort.COMMIT_TIME_DESC);

    private final RevSort revSort;

    SortOrder(RevSort revSort) {
        this.revSort = revSort;
    }

    public static RevSort toRevSort(SortOrder sortOrder) {
        return sortOrder.revSort;
    }
}
