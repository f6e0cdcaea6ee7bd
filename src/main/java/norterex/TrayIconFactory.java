/*
 * Chooses and builds the tray icon for the current platform, deciding once at class load whether a
 * tray can be used. On macOS, support means the Apple application class with its dock menu and
 * badge methods is present. Elsewhere it means java.awt.SystemTray reports itself supported.
 * createTrayIcon falls back to the shared no-op icon whenever support, the enabled flag or setup
 * is lacking, and it turns Swing popups into AWT menus for the reflective icon.
 */
package norterex;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrayIconFactory {
    private static final AppLogger log = LoggerFactory.getLogger("sc.systemtray.factory");
    private static final TrayIcon nullTrayIcon = new NullTrayIcon();
    /**
     * Computed once during class initialisation, and isSupported never rechecks it.
     */
    private static final boolean supported = checkSupport();


    public static boolean isSupported() {
        return supported;
    }


    public static @NotNull TrayIcon createTrayIcon(boolean enabled, ContextViewModel toggle, Set icons, Set alertIcons, Object target, JPopupMenu menu) {
        // On macOS the toggle is deactivated even when a null target then yields the no-op icon.
        // Elsewhere, only a reflective icon that was added successfully deactivates it.
        if (!supported || !enabled) {
            return nullTrayIcon;
        } else {
            if (Platform.isMac()) {
                toggle.setActive(false);
                return createForObject(target, menu);
            } else {
                ReflectiveTrayIcon reflective = ReflectiveTrayIcon.create(icons, alertIcons, menu);
                if (reflective == null) {
                    return nullTrayIcon;
                } else {
                    toggle.setActive(false);
                    return reflective;
                }
            }
        }
    }

    static PopupMenu toAwtPopupMenu(JPopupMenu menu) {
        // Copies only menu items and separators, in order, and drops any other child. Each item
        // keeps just its text and action listeners, so icons, enabled state and a JMenu's children
        // are lost.
        PopupMenu menu1 = new PopupMenu(menu.getName());
        menu1.setFont(menu.getFont());
        for (int i = 0; i < menu.getComponentCount(); i++) {
            Component component = menu.getComponent(i);
            if (component instanceof JMenuItem) {
                menu1.add(toAwtMenuItem((JMenuItem) component));
            } else if (component instanceof JPopupMenu.Separator) {
                menu1.addSeparator();
            }
        }
        return menu1;
    }

    private static @NotNull TrayIcon createForObject(@Nullable Object target, JPopupMenu menu) {
        if (target == null) {
            return nullTrayIcon;
        } else {
            Class type = target.getClass();
            ObjectTrayIcon icon = new ObjectTrayIcon(type, target);
            return icon;
        }
    }

    private static MenuItem toAwtMenuItem(JMenuItem item) {
        MenuItem awtItem = new MenuItem(item.getText());
        // The Swing item's listener objects are shared, but now they receive events whose source
        // is the AWT MenuItem.
        ActionListener[] actionListeners = item.getActionListeners();
        for (ActionListener listener : actionListeners) {
            awtItem.addActionListener(listener);
        }
        return awtItem;
    }

    private static boolean checkSupport() {
        try {
            // Both branches first require JavaVersion.isJava16OrLater, and any reflective failure
            // is logged and treated as unsupported.
            if (!Platform.isMac()) {
                if (!JavaVersion.isJava16OrLater()) {
                    return false;
                }
                Class clazz = Class.forName("java.awt.SystemTray");
                Method method = clazz.getMethod("isSupported");
                if (method == null) {
                    return false;
                }
                return ((Boolean) method.invoke(null)).booleanValue();
            }
            if (!JavaVersion.isJava16OrLater()) {
                return false;
            }
            Class clazz = Class.forName("com.apple.eawt.Application");
            // Only the presence of these two methods is tested; getMethod throws when either is
            // missing.
            clazz.getMethod("setDockMenu", PopupMenu.class);
            clazz.getMethod("setDockIconBadge", String.class);
            return true;
        } catch (ClassNotFoundException e) {
            log.error(e.getMessage(), e);
            return false;
        } catch (NoSuchMethodException e) {
            log.error(e.getMessage(), e);
            return false;
        } catch (InvocationTargetException e) {
            log.error(e.getMessage(), e);
            return false;
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
            return false;
        }
    }
}
