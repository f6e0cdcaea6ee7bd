/*
 * A predicate over change nodes, with a shared instance that accepts every node.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ChangeFilter {
  ChangeFilter ACCEPT_ALL = new AcceptAllFilter();

  boolean accept(@NotNull ChangeNode node);
}
