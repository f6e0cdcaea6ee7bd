/*
 * Scroll-timer callback that has its TreeRepaintHelper repaint the bounds of the last scrolled
 * tree path on every tick.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintTickListener implements ActionListener {
    final TreeRepaintHelper owner;

    RepaintTickListener(TreeRepaintHelper owner) {

        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        owner.repaintLastPath();
    }
}
