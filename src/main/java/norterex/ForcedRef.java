/*
 * Pairs a commit id with a force flag: GraphLoadCollector keeps a walk going until every forced id
 * has been seen, while unforced ids never extend it.
 */
package norterex;

final class ForcedRef {
    private final CommitId obj;
    private final boolean force;
    
    public ForcedRef(CommitId id, boolean force_arg) {
        obj = id;
        force = force_arg;
    }
    
    @Override
    public String toString() {
        return obj + "(force=" + force + ")";
    }
    
    public CommitId getId() {
        return obj;
    }
    
    public boolean isForce() {
        return force;
    }
}
