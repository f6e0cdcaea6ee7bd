package norterex;

/**
 * Objects are the same when they are equal; null is the same only as null.
 */
final class EqualityEquivalence implements HashingStrategy {
	public boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hash(Object a) {
		return a == null ? 0 : a.hashCode();
	}
}
