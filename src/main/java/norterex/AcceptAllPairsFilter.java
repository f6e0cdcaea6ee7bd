/*
 * Predicate that accepts every entry; matches returns true without reading its arguments or group.
 */
package norterex;

class AcceptAllPairsFilter
implements PairPredicate {
    final NodeGroup group;

    AcceptAllPairsFilter(NodeGroup group) {
        this.group = group;
    }

    public boolean matches(FileStatusInfo data, WorkingTreeStatus status) {
        return true;
    }
}
