/*
 * Static helpers for popup menus. showPopup places a popup below the bottom-left corner of a
 * component, and the isPopupTrigger methods decide whether a mouse event should open a popup.
 * Those methods test that the component is enabled, that the event is a popup event for the
 * platform and that the point lies inside the component. Other helpers cover the context-menu key,
 * add an action as a menu item and copy a mouse event as a plain button-1 click on another
 * component.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public final class PopupSupport {
    private static final AppLogger log = LoggerFactory.getLogger("q.ui.menu");

    public static void addItem(JPopupMenu popup, BaseAction action) {
        final JMenuItem item = ActionComponents.createMenuItem(action);
        popup.add(item);
    }

    /**
     * Shows the specified popup at the bottom left of the specified component. Has no effect if no
     * showing ancestor is found.
     */
    public static void showPopup(@NotNull JComponent parent, @NotNull JPopupMenu popup) {
        Container c = parent.getParent();
        // The parent's bottom-left corner, (0, height), converted into the coordinates of the
        // parent's container.
        Point p = SwingUtilities.convertPoint(parent, new Point(0, parent.getSize().height), c);

        // Walks up until a showing container is found, converting the point at each level, because
        // a popup can only be shown relative to a visible component.
        while(!c.isShowing()) {
            final Container container = c;
            c = c.getParent();
            if(c == null) {
                // Reaching the top without a showing container shows nothing.
                return;
            }
            p = SwingUtilities.convertPoint(container, p, c);
        }

        popup.show(c, p.x, p.y);
    }

    /**
     * Determines if the specified event represents a popup trigger for the given component, which
     * might be used to display a popup menu.
     *
     * @param component Request component
     * @param event     Last event
     * @return true if the popup should be shown
     */
    public static boolean isPopupTrigger(JComponent component, MouseEvent event) {
        return isPopupTrigger(component, event, true);
    }

    public static boolean isPopupTrigger(JComponent component, MouseEvent event, boolean needPress) {
        // The point test uses the component's own size, so an event whose point has been dragged
        // outside it is not a trigger.
        return component.isEnabled() &&
            isPopupEvent(event, needPress) && new Rectangle(component.getSize()).contains(event.getPoint());
    }

    public static boolean isPopupKey(JComponent component, KeyEvent event) {
        // Only the dedicated context-menu key counts, and only while the component is enabled.
        return component.isEnabled() && event.getKeyCode() == KeyEvent.VK_CONTEXT_MENU;
    }

    public static MouseEvent retarget(Component component, MouseEvent event, int type) {
        // The copy keeps the time and coordinates but always reports button 1, click count 1 and
        // no popup trigger, whatever the original event was.
        return new MouseEvent(component, type, event.getWhen(), InputEvent.BUTTON1_MASK,
            event.getX(), event.getY(), 1, false);
    }

    private PopupSupport() {
    }

    private static boolean isPopupEvent(MouseEvent event, boolean needPress) {
        final int type = event.getID();

        if(log.isDebugEnabled()) {
            log.debug(event.paramString());
        }

        // On Mac-like platforms a trigger is a press with the right button or with the left button
        // plus Ctrl; with needPress false, other event types such as release also count.
        if(Platform.isMacLike()) {
            if(needPress && type != MouseEvent.MOUSE_PRESSED) {
                return false;
            }

            if(SwingUtilities.isLeftMouseButton(event)) {
                return hasModifier(event, InputEvent.CTRL_MASK);
            } else {
                return SwingUtilities.isRightMouseButton(event);
            }
        } else {
            // Elsewhere only a right-button release counts when needPress is set; with needPress
            // false any right-button event counts.
            if(needPress && type != MouseEvent.MOUSE_RELEASED) {
                return false;
            }

            return SwingUtilities.isRightMouseButton(event);
        }
    }

    private static boolean hasModifier(MouseEvent event, int mask) {
        // True only when every bit of the mask is set, for example Ctrl alone matches CTRL_MASK
        // even if Shift is also down.
        return (event.getModifiers() & mask) == mask;
    }
}
