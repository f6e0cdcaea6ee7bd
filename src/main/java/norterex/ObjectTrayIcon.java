/*
 * Tray icon that keeps a target object and its class, with all three TrayIcon methods empty;
 * TrayIconFactory builds it on macOS from a non-null target.
 */
package norterex;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ObjectTrayIcon implements TrayIcon {
    final Class type;
    final Object target;

    ObjectTrayIcon(Class clazz, Object ref) {
        this.type = clazz;
        this.target = ref;
    }

    @Override
    public void addActionListener(ActionListener listener) {
    }

    @Override
    public void setPopupMenu(JPopupMenu menu) {
    }

    @Override
    public void setToolTip(String text) {
    }
}
