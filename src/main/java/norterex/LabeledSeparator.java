/*
 * Panel that shows a label followed by a horizontal separator that stretches over the remaining
 * width. The layout is built in a single row with TableLayoutBuilder. The label determines the
 * text returned by toString and follows the panel's enabled state.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class LabeledSeparator extends JPanel {

    private final JLabel label;

    public static JComponent create(String text) {
        return new LabeledSeparator(text, false);
    }

    private LabeledSeparator(String text, boolean insetLeft) {
        label = new JLabel(text);

        final JSeparator separator = new JToolBar.Separator();
        separator.setOrientation(JToolBar.HORIZONTAL);

        TableLayoutBuilder pb = new TableLayoutBuilder(this);
        if(insetLeft) {
            // With insetLeft set, a fixed 12-pixel column comes before the label; create always
            // passes false.
            pb.addColumnNoStretch(12);
        }
        int row = pb.addRow();
        pb.add(label, row, pb.addColumnNoStretch());
        pb.addHorizontalGapColumn();
        // Only the separator's column stretches on resize, so extra width goes to the line and the
        // label keeps its preferred width.
        pb.add(separator, row, pb.addColumnStretchOnResize(), false, true, false, true);
    }

    public String toString() {
        return label.getText();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }
}
