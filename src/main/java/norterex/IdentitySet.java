package norterex;

import java.util.HashSet;

/**
 * A set that holds each value once; values are matched by equals and hashCode.
 */
public final class IdentitySet<E> extends HashSet<E> {
}
