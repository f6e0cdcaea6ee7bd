/*
 * Forwards each tick of the one-shot auto-expand timer to the owner's autoExpandNode.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoExpandListener implements ActionListener {
    final TreeDropSupport owner;

    AutoExpandListener(final TreeDropSupport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.owner.autoExpandNode();
    }
}
