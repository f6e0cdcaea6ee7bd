package norterex;

/**
 * How two property values are matched when settings are compared: later against the nodes matched
 * in the whole walk, at once as nested records, or by equals.
 */
enum MatchStrategy {
	DEFERRED, RECURSIVE, EQUAL
}
