/*
 * MessageLogger type with a shared no-op instance in NOOP.
 */
package norterex;

public interface MessageSink extends MessageLogger {
  MessageSink NOOP = new NoOpSink();

}
