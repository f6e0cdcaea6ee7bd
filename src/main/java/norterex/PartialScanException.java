/*
 * Carries two sets of path/depth pairs out of an interrupted status scan; the getters return
 * read-only views.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PartialScanException extends BaseException {
    private final Set changed;
    private final Set visited;

    public PartialScanException(Set changed, Set visited) {
        this.changed = new HashSet(changed);
        // Unlike changed, visited is kept as given, so later changes to the caller's set show
        // through getVisited.
        this.visited = visited;
    }

    public Set getChanged() {
        return Collections.unmodifiableSet(this.changed);
    }

    public Set getVisited() {
        return Collections.unmodifiableSet(this.visited);
    }
}
