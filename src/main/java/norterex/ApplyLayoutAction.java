/*
 * Radio-style checkable action that shows the layout stored under one key and keeps its check mark
 * matching the panel's current layout. A LayoutChangeListener registered in the constructor reruns
 * updateChecked whenever layouts change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class ApplyLayoutAction extends BaseAction {

    private final String key;
    private final DockingPanel layoutStore;

    public ApplyLayoutAction(@NotNull String key, DockingPanel layoutStore) {
        this.key = key;
        this.layoutStore = layoutStore;
        setSelectable(true);
        setRadioStyle(true);
        updateChecked();
        layoutStore.addLayoutListener(new LayoutChangeListener(this));
    }

    @Override
    public void doAction() {
        layoutStore.showLayout(key);
    }

    final void updateChecked() {
        DockingLayout layout = layoutStore.getCurrentLayout();
        if (layout == null) {
            setSelected(false);
            return;
        }
        // findLayoutKey throws if the current layout is not stored in the map; the item is then unchecked.
        try {
            // Checked only when the current layout object is the very one stored under this key,
            // since findLayoutKey matches by identity.
            setSelected(key.equals(layoutStore.getLayoutStore().findLayoutKey(layout)));
        } catch (UnexpectedStateException e) {
            setSelected(false);
        }
    }
}
