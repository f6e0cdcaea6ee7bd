package norterex;

/**
 * Single-method test on a StatusType; KindSet implements it by set membership.
 */
public interface KindPredicate {
    boolean accepts(StatusType kind);
}
