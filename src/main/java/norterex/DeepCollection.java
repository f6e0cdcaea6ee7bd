package norterex;

import java.util.List;
import java.util.Map;

/**
 * A collection value that compares its elements with those of another of its class.
 */
interface DeepCollection {
	boolean matchAgainst(DeepCollection other, List pendingMatches, Map matchedNodes);
}
