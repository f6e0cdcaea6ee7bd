/*
 * Undoes auto-expansion after a drag, driven by the repeating auto-collapse timer of a
 * TreeDropSupport. Paths come from the owner's shared expandedPaths list. Only once that list is
 * empty does the timer stop, the deferred drop run, and onDropComplete fire.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.tree.TreePath;

class AutoCollapseListener implements ActionListener {
    final TreeDropSupport owner;

    AutoCollapseListener(final TreeDropSupport owner) {
        this.owner = owner;
    }

    // Collapses one auto-expanded path per tick, then runs the pending drop.
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final Iterator iterator = this.owner.expandedPaths.iterator();
        // Nothing left to collapse, so collapsing is done; the drop waits until now so it sees the
        // final row layout.
        if (!iterator.hasNext()) {
            this.owner.autoCollapseTimer.stop();
            if (this.owner.pendingDrop != null) {
                this.owner.pendingDrop.run();
                // Cleared so a later start of the timer cannot run the same drop twice.
                this.owner.pendingDrop = null;
            }
            this.owner.onDropComplete();
            return;
        }
        this.owner.tree.collapsePath((TreePath)iterator.next());
        // Removing through the iterator keeps expandedPaths in step, so the next tick takes the
        // next entry.
        iterator.remove();
    }
}
