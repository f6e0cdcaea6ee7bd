/*
 * Subtype of LogIterator that declares no members of its own.
 */
package norterex;

public interface PushbackLogIterator extends LogIterator {
}
