/*
 * Source whose open method hands out a LogIterator over its log.
 */
package norterex;

public interface LogSourceProvider {
    LogIterator open();
}
