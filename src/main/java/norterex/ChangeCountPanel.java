/*
 * Builds a status bar holding a keyed status text item and two labels, then keeps them current.
 * setStatus writes the status text. The caret and diff listeners that bindListeners attaches
 * rewrite the labels through the package-visible label fields and format methods.
 */
package norterex;

import javax.swing.JComponent;

final class ChangeCountPanel implements StatusLineListener {
    private static final Comparable CHANGE_KEY = new IntKey(1);

    final LabelItem countLabel;
    final LabelItem lengthLabel;
    private final KeyedTextItem table;
    private final JComponent panel;

    public ChangeCountPanel() {
        final StatusBarBuilder components = new StatusBarBuilder();
        this.table = components.createStatusItem(StatusText.getReadyText());
        // Both labels start with sample text, "99999:999" and "9999 changes", until the first
        // caret or diff event replaces it.
        this.countLabel = components.createLabelItem(formatRange(99999, 999));
        this.lengthLabel = components.createLabelItem(formatChanges(9999));
        this.panel = components.getComponent();
    }

    @Override
    public void setStatus(final String text) {
        // Must be called on the event dispatch thread; the guard asserts this before the text item
        // is touched.
        EdtGuard.assertEventDispatchThread();
        table.updateValue(CHANGE_KEY, text);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void bindListeners(final Environment environment, final DiffModel diffModel) {
        environment.addCaretPositionListener(new CursorListener(this));
        diffModel.setListener(new ChangeCountListener(this));
    }

    String formatRange(final int from, final int to) {
        return from + ":" + to;
    }

    /**
     * Pluralizes for every value except exactly 1: 1 gives "1 change", while 0 gives "0 changes"
     * and 2 gives "2 changes".
     */
    final String formatChanges(final int amount) {
        final StringBuilder builder = new StringBuilder(20);
        builder.append(amount);
        builder.append(" change");
        if (amount != 1) {
            builder.append("s");
        }
        return builder.toString();
    }
}
