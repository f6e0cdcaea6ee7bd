/*
 * Chooses which objects to select after the item list is replaced.
 */
package norterex;

import java.util.Collection;
import java.util.Set;

public interface SelectionResolver {
    Set resolveSelection(Collection items, Set oldSelection);
}
