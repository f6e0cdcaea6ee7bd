/*
 * Swing Timer callback that recomposes the reflective tray icon's image on every tick, on the
 * event dispatch thread.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerTickListener implements ActionListener {
    final ReflectiveTrayIcon tray;

    TimerTickListener(ReflectiveTrayIcon trayIcon) {
        this.tray = trayIcon;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.tray.updateIcon();
    }
}
