/*
 * Named LineFilter that drops every line starting with one of its prefixes and adds all other
 * lines to the node as non-error messages; duplicate prefixes collapse in the set.
 */
package norterex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PrefixLineFilter implements LineFilter {
  private final String name;
  private final Set prefixes;

  public PrefixLineFilter(String name, String... prefixes) {
    this.name = name;
    this.prefixes = new HashSet(Arrays.asList(prefixes));
  }

  public void filter(CommandNode node, String line) {
    Iterator iterator = this.prefixes.iterator();

    String prefix;
    // With prefixes "remote:" and "hint:", "hint: x" is dropped and "done" is added; with no
    // prefixes every line is added.
    do {
      if (!iterator.hasNext()) {
        node.addMessage(line, false);
        return;
      }

      prefix = (String) iterator.next();
    } while (!line.startsWith(prefix));

  }

  public String getName() {
    return this.name;
  }
}
