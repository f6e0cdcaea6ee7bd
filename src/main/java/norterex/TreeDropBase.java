package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the location a drag currently points at in a component. Every change repaints the
 * component, so the drop indication follows the drag.
 */
abstract class TreeDropBase {
    @NotNull
    private final JComponent component;
    @Nullable
    private DropTargetLocation location;

    protected TreeDropBase(@NotNull final JComponent component) {
        this.component = component;
    }

    /**
     * Null while the drag points at no valid target.
     */
    @Nullable
    final DropTargetLocation currentLocation() {
        return this.location;
    }

    final void setCurrentLocation(@Nullable final DropTargetLocation location) {
        if (this.location == location) {
            return;
        }
        this.location = location;
        this.component.repaint();
    }
}
