/*
 * A change filter whose accept method admits every node it is given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AcceptAllFilter implements ChangeFilter {
  @Override
  public boolean accept(@NotNull ChangeNode node) {
    return true;
  }
}
