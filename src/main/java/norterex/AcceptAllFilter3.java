package norterex;

/**
 * Predicate that keeps every entry. The group reference is stored but never read.
 */
class AcceptAllFilter3
implements PairPredicate {
    final NodeGroup group;

    AcceptAllFilter3(NodeGroup group) {
        this.group = group;
    }

    public boolean matches(FileStatusInfo data, FileStatus2 status) {
        return true;
    }
}
