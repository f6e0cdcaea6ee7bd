/*
 * Shows caret moves in the owning panel's count label as one-based "row:column".
 */
package norterex;

class CursorListener implements CaretPositionListener {
    final ChangeCountPanel owner;

    CursorListener(final ChangeCountPanel owner) {
        this.owner = owner;
    }

    @Override
    public void caretMoved(final int row, final int column) {
        // A zero-based row 0 and column 4 shows as "1:5".
        owner.countLabel.setText(owner.formatRange(row + 1, column + 1));
    }
}
