/*
 * Toggle button that runs its BaseAction on a completed mouse click. A press on the enabled button
 * stores the press point, and a release inside the button while that point is set queues a
 * ToggleClickTask. The task calls the action's actionPerformed later on the event thread. The
 * button also keeps its created tool tip so that text changes refresh a visible tip, and places
 * tips centered below itself.
 */
package norterex;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

public class ToggleActionButton extends JToggleButton {
    /**
     * Assigned only by setAction and read directly by ToggleClickTask when the queued click runs.
     */
    BaseAction action;

    private Point pressPoint;
    private JToolTip tipWindow;

    public ToggleActionButton() {
        super();
        setFocusable(false);
        setRequestFocusEnabled(false);
        setRolloverEnabled(true);

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public Cursor getCursor() {
        if(!isEnabled()) {
            return super.getCursor();
        }
        return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }

    protected synchronized void processMouseEvent(MouseEvent event) {
        switch(event.getID()) {
            case MouseEvent.MOUSE_PRESSED -> {
                if(isEnabled()) {
                    // Only enabled presses are recorded, so a release without a recorded press
                    // inside the button fires nothing.
                    pressPoint = event.getPoint();
                }
            }
            case MouseEvent.MOUSE_RELEASED -> {
                Rectangle r = new Rectangle(getSize());
                if(isEnabled() && r.contains(event.getPoint()) && pressPoint != null) {
                    fireClick(event);
                }
                // Reset on every release, inside or outside, so each click needs a fresh press.
                pressPoint = null;
            }
        }
        super.processMouseEvent(event);
    }

    public Point getToolTipLocation(MouseEvent e) {
        // For a 30x20 button the tip appears at (15, 28), centered and 8 pixels below the bottom
        // edge.
        return new Point(getWidth() / 2, getHeight() + 8);
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        if(tipWindow != null && tipWindow.isVisible() && tipWindow.isValid()) {
            tipWindow.setTipText(text);
            // Only a tip that is visible and valid is updated and resized; otherwise the new text
            // applies the next time a tip is created.
            tipWindow.setSize(tipWindow.getPreferredSize());
        }
    }

    public JToolTip createToolTip() {
        tipWindow = super.createToolTip();
        return tipWindow;
    }

    public void setAction(Action action) {
        // Anything that is not a BaseAction throws ClassCastException; null clears the action, so
        // later clicks fire nothing.
        this.action = (BaseAction)action;
    }

    private void fireClick(MouseEvent e) {
        if(action != null) {
            ActionEvent event = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "mouse clicked", e.getModifiers());
            // Queued with invokeLater so the action runs only after this mouse event has been
            // fully handled.
            SwingUtilities.invokeLater(new ToggleClickTask(this, event));
        }
    }

}
