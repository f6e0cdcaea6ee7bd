/*
 * Matches a pair of statuses, one file status and one working-tree status, against two type sets.
 * requireBoth decides whether both sides must match or either one is enough. Null sets become
 * empty sets and a null side never matches, so EMPTY matches nothing.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public final class PairFilter implements PairPredicate {

    public static final PairFilter EMPTY = new PairFilter(Collections.emptySet(), Collections.emptySet(), true);

    private final Set first;
    private final Set second;
    private final boolean requireBoth;

    public PairFilter(Set first, Set second, boolean requireBoth) {
        this.first = first != null ? first : Collections.emptySet();
        this.second = second != null ? second : Collections.emptySet();
        this.requireBoth = requireBoth;
    }

    public boolean matches(FileStatusInfo info, WorkingTreeStatus status) {
        boolean firstMatch = info != null && this.first.contains(info.getType());
        boolean secondMatch = status != null && this.second.contains(status.getType());

        // Example: the info type is in first and the status is null; requireBoth true gives false,
        // requireBoth false gives true.
        if (this.requireBoth) {
            return firstMatch && secondMatch;
        } else {
            return firstMatch || secondMatch;
        }
    }
}
