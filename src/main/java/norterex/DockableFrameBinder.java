package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a {@link DockableFrame} to a {@link DockablePanelModel}:
 * <ul>
 * <li>Changes the title of the dockable frame to the title of the view model.</li>
 * <li>Marks the frame title and the model as active while the focus is in the dockable.</li>
 * </ul>
 */
final class DockableFrameBinder implements FocusGroupListener {
    final FrameTitlePane titleView;
    private final DockablePanelModel model;
    private final FocusGroup selfKey;

    /**
     * The frame's own title label is replaced by the binder's title pane, wrapped in an opaque
     * panel.
     */
    public static void bind(@NotNull DockableFrame frame, @NotNull DockablePanelModel model,
            @NotNull FocusTracker focusTracker, JComponent frameTitle, LayoutModel layoutModel) {
        DockableFrameBinder binder = new DockableFrameBinder(model, focusTracker, frameTitle, layoutModel);
        frame.setTitleLabelComponent(OpaquePanel.wrap(binder.titleView.getPanel()));
        model.addPropertyChangeListener(new TitleChangeListener(binder, model));
    }

    private DockableFrameBinder(@NotNull DockablePanelModel model, @NotNull FocusTracker focusTracker,
            JComponent frameTitle, LayoutModel layoutModel) {
        this.model = model;
        selfKey = model.getDockableKey();
        titleView = new FrameTitlePane(null, model.getTitle(), frameTitle, layoutModel);
        // The key is registered with the tracker before listening, so focus changes can name this
        // dockable.
        focusTracker.register(selfKey);
        focusTracker.addListener(this);
    }

    /**
     * Keys are compared by identity. Null or any other group marks this dockable inactive.
     */
    public void onFocusChanged(FocusGroup newFocus) {

        boolean active = newFocus == selfKey;
        titleView.setSelected(active);
        model.setActive(active);
    }
}
