/*
 * Names an output stream and turns accepted lines into node messages.
 */
package norterex;

public interface LineFilter {
  String getName();

  void filter(CommandNode node, String line);
}
