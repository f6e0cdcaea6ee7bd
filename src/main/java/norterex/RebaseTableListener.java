/*
 * Table model listener that rebuilds the RebaseSelector's candidate set on every table change; it
 * neither refreshes the selection state nor repaints.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

class RebaseTableListener implements TableModelListener {
  @NotNull final RebaseSelector owner;

  RebaseTableListener(RebaseSelector owner) {
    this.owner = owner;
  }

  public void tableChanged(TableModelEvent e) {
    owner.updateCandidates();
  }
}
