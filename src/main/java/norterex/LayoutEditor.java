package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Model behind a layout tree that the user rearranges by drag and drop.
 */
interface LayoutEditor {
    /**
     * The group that holds every node of the layout.
     */
    @NotNull
    LayoutContainer getRootGroup();

    /**
     * Called after node has been placed into its new container.
     */
    void nodeMoved(@NotNull LayoutNode node);

    /**
     * True while a drag is in progress.
     */
    void setDragging(boolean dragging);
}
