/*
 * Relays diff-model line counts to the owning panel's length label, formatted like "3 changes".
 */
package norterex;

class ChangeCountListener implements LineListener {
    final ChangeCountPanel owner;

    ChangeCountListener(final ChangeCountPanel owner) {
        this.owner = owner;
    }

    @Override
    public void lineChanged(final int lineCount) {
        owner.lengthLabel.setText(owner.formatChanges(lineCount));
    }
}
