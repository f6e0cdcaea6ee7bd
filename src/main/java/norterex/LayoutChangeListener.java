/*
 * Adapts a generic value callback to ApplyLayoutAction: each accepted value is cast to
 * DockingPanel and makes the owner recompute its check state.
 */
package norterex;

class LayoutChangeListener implements ValueListener {
    final ApplyLayoutAction owner;

    LayoutChangeListener(ApplyLayoutAction owner) {
        this.owner = owner;
    }

    public void onLayoutsChanged(DockingPanel panel) {
        owner.updateChecked();
    }

    public void accept(Object object) {
        onLayoutsChanged((DockingPanel)object);
    }
}
