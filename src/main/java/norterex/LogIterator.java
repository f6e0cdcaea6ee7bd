/*
 * Minimal iterator over log items, returning elements as plain Object.
 */
package norterex;

public interface LogIterator {
    boolean hasNext();
    Object next();
}
