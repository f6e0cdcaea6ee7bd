package norterex;

import java.util.List;
import java.util.Map;

/**
 * A value that compares itself with another of its class, deferring or recording node matches
 * like PersistableEquivalence does.
 */
interface DeepComparable {
	boolean matchAgainst(DeepComparable other, List pendingMatches, Map matchedNodes);
}
