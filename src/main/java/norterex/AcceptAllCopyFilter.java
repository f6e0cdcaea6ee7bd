package norterex;

/**
 * Matches every entry, like AcceptAllPairsFilter; group is never read.
 */
class AcceptAllCopyFilter
implements PairPredicate {
    final NodeGroup group;

    AcceptAllCopyFilter(NodeGroup group) {
        this.group = group;
    }

    public boolean matches(FileStatusInfo data, WorkingTreeStatus status) {
        return true;
    }
}
