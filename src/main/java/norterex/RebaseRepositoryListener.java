/*
 * Field listener that recomputes the RebaseSelector's selection state and repaints its table
 * whenever the watched field changes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RebaseRepositoryListener implements FieldListener {
  @NotNull final RebaseSelector owner;

  RebaseRepositoryListener(RebaseSelector owner) {
    this.owner = owner;
  }

  public void onChange(@NotNull FieldSpec spec) {
    owner.refresh();
  }
}
