/*
 * Maps one set to another; which elements are kept or produced is decided by each implementation.
 */
package norterex;

import java.util.Set;

public interface SetFilter {
    Set filter(Set set);
}
