/*
 * Forwards changes in the parent popup to the dialog, so the highlighted range follows the chosen
 * parent.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class MergeDialogChangeListener implements FieldListener {

    final MergeDialog dialog;

    MergeDialogChangeListener(MergeDialog dialog) {
        this.dialog = dialog;
    }

    public void onChange(@NotNull  FieldSpec field) {
        dialog.updateHighlight();
    }
}
