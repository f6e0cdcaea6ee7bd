/*
 * Gives a remote a text label for display.
 */
package norterex;

public interface RemoteLabeled {
  String label();
}
