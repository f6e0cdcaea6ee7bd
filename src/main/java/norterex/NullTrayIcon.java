/*
 * Tray icon whose three methods do nothing; TrayIconFactory returns it when a tray is unsupported,
 * disabled or cannot be set up.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class NullTrayIcon implements TrayIcon {
    @Override
    public void setToolTip(String text) {
    }

    @Override
    public void setPopupMenu(JPopupMenu menu) {
    }

    @Override
    public void addActionListener(ActionListener listener) {
    }
}
