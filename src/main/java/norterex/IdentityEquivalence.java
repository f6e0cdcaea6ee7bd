/*
 * Treats two objects as equal only when they are the same instance, and hashes with
 * System.identityHashCode so the hash agrees with that test even for classes that override equals
 * and hashCode.
 */
package norterex;

final class IdentityEquivalence implements HashingStrategy {
    @Override
    public boolean same(final Object a, final Object b) {
        return a == b;
    }

    @Override
    public int hash(final Object a) {
        return System.identityHashCode(a);
    }
}
