/*
 * List selection listener that marks the RebaseSelector's selection as changed by the user and
 * recomputes it, so an empty range is then reported with a message instead of null.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

class RebaseSelectionListener implements ListSelectionListener {
  @NotNull final RebaseSelector owner;

  RebaseSelectionListener(RebaseSelector owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e) {
    owner.selectionChanged = true;
    owner.refresh();
  }
}
