package norterex;

/**
 * Test over a FileStatusInfo and a WorkingTreeStatus together; PairFilter implements it with
 * type-set membership.
 */
public interface PairPredicate {
    boolean matches(FileStatusInfo first, WorkingTreeStatus second);
}
