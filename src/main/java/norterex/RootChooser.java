/*
 * Base for the control that lets the user pick branches for the graph. create chooses a menu or
 * panel subclass. The constructor subscribes to the model, so onRootsChanged runs on every model
 * change. chooseRoots shows a selection dialog over the model's ref keys, with the stored frame
 * state applied before it opens.
 */
package norterex;

import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RootChooser {
    public abstract JComponent createComponent();

    public abstract void onSelect(MnemonicAssigner mnemonicAssigner);

    /**
     * macOS, or the system property norterex.graphRootChooser.useCombobox set to "true", selects
     * the menu variant; otherwise the panel is used.
     */
    public static RootChooser create(@NotNull BranchSelectionModel rootModel, @NotNull FrameState rootGroup, @NotNull ParentWindow window) {
        return (Platform.isMacOs() || Boolean.getBoolean("norterex.graphRootChooser.useCombobox"))
               ? new BranchFilterMenu(rootModel, rootGroup, window)
               : new BranchFilterPanel(rootModel, rootGroup, window);
    }

    protected RootChooser(@NotNull BranchSelectionModel model, @NotNull FrameState state, @NotNull ParentWindow window) {
        this.graph = model;
        this.rootModel = state;
        this.parent = window;

        model.addListener(new RootChooserListener(this));
    }

    public final BranchSelectionModel getGraph() {
        return this.graph;
    }

    @Nullable
    protected final Set chooseRoots(Set initial) {
        BranchSelectionDialog dialog = new BranchSelectionDialog(getGraph().getRefKeys(), initial);

        dialog.setFrameState(this.rootModel);
        // Cancelling returns null, which the caller can tell apart from an empty selection.
        if (!Dialogs.showDialog(dialog, this.parent)) {
            return null;
        }
        return dialog.getSelectedBranches();
    }

    protected abstract void onRootsChanged();

    private final BranchSelectionModel graph;
    private final FrameState rootModel;
    private final ParentWindow parent;
}
