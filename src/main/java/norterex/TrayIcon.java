/*
 * Common tray icon operations, implemented by null, object-backed and reflective AWT versions.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

public interface TrayIcon {
    void addActionListener(ActionListener listener);

    void setPopupMenu(JPopupMenu menu);

    void setToolTip(String text);
}
