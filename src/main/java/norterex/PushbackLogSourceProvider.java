/*
 * Narrows LogSourceProvider so that open returns a PushbackLogIterator.
 */
package norterex;

public interface PushbackLogSourceProvider extends LogSourceProvider {
    PushbackLogIterator open();
}
