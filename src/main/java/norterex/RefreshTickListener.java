/*
 * Animation-timer callback that puts the next animation frame on its status bar's refresh label on
 * each tick.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTickListener implements ActionListener {
    final RefreshingStatusBar owner;

    RefreshTickListener(RefreshingStatusBar owner) {

        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        owner.refreshLabel.setAnimationIcon(RefreshIcons.getAnimationFrame());
    }
}
