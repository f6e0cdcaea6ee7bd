/*
 * MessageSink that discards every message; MessageSink.NOOP holds one instance.
 */
package norterex;

final class NoOpSink implements MessageSink {
  public void log(String s) {
  }
}
