package norterex;

/**
 * A pair of nodes whose match is checked after the whole walk.
 */
final class PendingMatch {
	final Persistable left;
	final Persistable right;

	PendingMatch(Persistable left, Persistable right) {
		this.left = left;
		this.right = right;
	}
}
