/*
 * Keeps the previous selection as it was, returning the old set no matter what the new items are.
 */
package norterex;

import java.util.Collection;
import java.util.Set;

public final class IdentitySelectionResolver implements SelectionResolver {
    public IdentitySelectionResolver() {
    }

    public Set resolveSelection(Collection newObjects, Set selectedObjects) {
        return selectedObjects;
    }
}
