/*
 * Forwards branch-model change notifications to the chooser's onRootsChanged and ignores the model
 * argument.
 */
package norterex;

class RootChooserListener implements ValueListener {
    RootChooserListener(RootChooser owner) {
        this.owner = owner;
    }

    public void onGraphChanged(BranchSelectionModel oldModel)
    {
        this.owner.onRootsChanged();
    }

    // Untyped listener entry point
    public void accept(Object o) {
        onGraphChanged((BranchSelectionModel) o);
    }

    final RootChooser owner;
}
