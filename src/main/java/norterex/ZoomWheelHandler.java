/*
 * Turns wheel rotation over a BlockPanel into navigation. Upward rotation scrolls the focused view
 * to the block found by Blocks.findPrevious from its current line, and downward rotation to the
 * block from Blocks.findNext, both under the view's line filter. Nothing happens unless the
 * focused view is one of the panel's two views and has a current line. The pointer's position, as
 * a fraction from relativeY, is passed to Shift.create.
 */
package norterex;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class ZoomWheelHandler implements MouseWheelListener {

    public static void install(BlockPanel control, FocusedViewProvider model) {
        control.addMouseWheelListener(new ZoomWheelHandler(control, model));
    }

    private final FocusedViewProvider source;

    private final BlockPanel panel;

    private ZoomWheelHandler(BlockPanel panel, FocusedViewProvider model) {
        this.panel = panel;
        this.source = model;
    }

    /**
     * A rotation of zero, which fine-grained wheels can report, does nothing.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        if (event.getWheelRotation() < 0) {
            stepUp(event);
        } else if (event.getWheelRotation() > 0) {
            stepDown(event);
        }
    }

    private void stepUp(MouseWheelEvent event) {
        DiffView control;
        Line line;

        if (!isActive()) {
            return;
        }
        control = this.source.getFocusedView();
        if (control == null) {
            return;
        }
        line = (Line) control.getCurrentLine();
        if (line == null) {
            return;
        }
        // The line filter is cast to MarkFilter here and to Scale below, so the view's filter must
        // implement both.
        Highlight block = Blocks.findPrevious(line, control.getDocument().getLines(),
            (MarkFilter) control.getLineFilter());

        if (block == null) {
            return;
        }
        double pos = relativeY(event);
        Actions.scrollTo(control, Shift.create(block, (Scale) control
            .getLineFilter(), pos), true);
    }

    private void stepDown(MouseWheelEvent event) {
        DiffView control;
        Document2 stream;
        Line line;

        if (!isActive()) {
            return;
        }
        control = this.source.getFocusedView();
        if (control == null) {
            return;
        }

        line = (Line) control.getCurrentLine();
        if (line == null) {
            return;
        }

        stream = control.getDocument();
        MarkFilter filter = (MarkFilter) control.getLineFilter();
        Highlight block = Blocks.findNext(line, stream.getLines(), filter);

        if (block == null) {
            return;
        }
        double pos = relativeY(event);
        Actions.scrollTo(control, Shift.create(block, (Scale) control
            .getLineFilter(), pos), true);
    }

    /**
     * The focused view is compared by identity with the panel's views. Both are non-null, so a
     * null focused view yields false.
     */
    private boolean isActive() {
        DiffView control = this.source.getFocusedView();

        if (control == this.panel.getRightView()) {
            return true;
        }
        if (control == this.panel.getLeftView()) {
            return true;
        }
        return false;
    }

    /**
     * Divides the pointer's y by the focused view's height and clamps the result to 0..1. Example:
     * y = 150 over a view 600 high gives 0.25, and y beyond the height gives 1.0.
     */
    private double relativeY(MouseWheelEvent event) {
        DiffView control = this.source.getFocusedView();

        if (control == null) {
            return 0.0D;
        }

        double res = Ranges.clampDouble(0.0D, (double) event.getY()
            / control.getHeight(), 1.0D);

        return res;
    }
}
