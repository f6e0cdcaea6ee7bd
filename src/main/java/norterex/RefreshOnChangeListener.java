/*
 * Field listener that makes any change on a watched field refresh the enabled state of its
 * SourceFilePanel.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RefreshOnChangeListener implements FieldListener {
    final SourceFilePanel owner;

    RefreshOnChangeListener(SourceFilePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onChange(@NotNull  FieldSpec spec) {
        this.owner.updateControls();
    }
}
