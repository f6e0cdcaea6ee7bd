package norterex;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * Starts move drags. A drag that cannot start because another one is still running is logged
 * and dropped.
 */
public final class DragHelper {
    private static final AppLogger log = LoggerFactory.getLogger("q.dnd");

    private DragHelper() {
    }

    /**
     * offset is the position of the image relative to the drag origin.
     */
    public static void startDragWithImage(@NotNull DragGestureEvent event, @NotNull Image image, @NotNull Point offset,
                                          @NotNull Transferable transferable, @NotNull DragSourceListener listener) {
        try {
            event.startDrag(DragSource.DefaultMoveDrop, image, offset, transferable, listener);
        }
        catch (InvalidDnDOperationException e) {
            log.debug("drag not started", e);
        }
    }

    public static void startDrag(@NotNull DragGestureEvent event, @NotNull Transferable transferable,
                                 @NotNull DragSourceListener listener) {
        try {
            event.startDrag(DragSource.DefaultMoveDrop, transferable, listener);
        }
        catch (InvalidDnDOperationException e) {
            log.debug("drag not started", e);
        }
    }
}
