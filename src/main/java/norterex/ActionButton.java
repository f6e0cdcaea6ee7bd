/*
 * Swing button that runs its BaseAction on a completed mouse click. A press on the enabled button
 * records the press point, and a release inside the button's bounds while that point is set
 * creates an ActionEvent and queues a ClickTask. The task later calls the action's actionPerformed
 * on the event thread. The button also keeps the tool tip it creates, so that text changes update
 * a tip already on screen.
 */
package norterex;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * Button that forwards mouse clicks to its {@link BaseAction}.
 */
public class ActionButton extends JButton {
    /**
     * Set only through setAction and read directly by ClickTask when the queued click runs.
     */
    BaseAction action;

    private Point pressPoint;
    private JToolTip tipWindow;

    public ActionButton() {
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

    protected synchronized void processMouseEvent(MouseEvent e) {
        switch(e.getID()) {
            case MouseEvent.MOUSE_PRESSED -> {
                if(isEnabled()) {
                    // Recorded only for enabled presses; a release with no recorded press fires
                    // nothing, so a press that started outside the button does not click.
                    pressPoint = e.getPoint();
                }
            }
            case MouseEvent.MOUSE_RELEASED -> {
                Rectangle r = new Rectangle(getSize());
                if(isEnabled() && r.contains(e.getPoint()) && pressPoint != null) {
                    fireClick(e);
                }
                // Cleared on every release, so each click needs its own press.
                pressPoint = null;
            }
        }
        // Always passed on, so the regular button model still sees the press and release.
        super.processMouseEvent(e);
    }

    public Point getToolTipLocation(MouseEvent event) {
        // Centered horizontally, 8 pixels below the bottom edge: a 40x24 button puts its tip at
        // (20, 32).
        return new Point(getWidth() / 2, getHeight() + 8);
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        // A tip already on screen gets the new text and is resized to its new preferred size;
        // otherwise the text is only stored for the next tip.
        if(tipWindow != null && tipWindow.isVisible() && tipWindow.isValid()) {
            tipWindow.setTipText(text);
            tipWindow.setSize(tipWindow.getPreferredSize());
        }
    }

    public JToolTip createToolTip() {
        tipWindow = super.createToolTip();
        return tipWindow;
    }

    public void setAction(Action action) {
        // Any Action that is not a BaseAction throws ClassCastException here; null clears the
        // field, so later clicks fire nothing.
        this.action = (BaseAction)action;
    }

    public BaseAction getCommandAction() {
        return action;
    }

    /**
     * Performs the action later on the event thread, if an action is set.
     */
    private void fireClick(MouseEvent e) {
        if(action != null) {
            ActionEvent event = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "mouse clicked", e.getModifiers());
            // invokeLater runs the action after this mouse event has been fully processed.
            SwingUtilities.invokeLater(new ClickTask(this, event));
        }
    }
}
