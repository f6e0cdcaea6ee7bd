package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that expands the node under the drag once the pointer has rested there.
 */
class AutoExpandListener implements ActionListener {
    final TreeDropHandler2 owner;

    AutoExpandListener(final TreeDropHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.owner.autoExpandNode();
    }
}
