/*
 * Lays out the inherited input component and a text label in one table row and keeps their enabled
 * state together. Column 0 stretches and holds the input, column 1 stays empty, and column 2 holds
 * the label without stretching.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public final class LabeledComponentRow extends LabeledTextField {
	private final JLabel label;

	public LabeledComponentRow(String prefsName, @NotNull String text) {
		super(prefsName);
		label = new JLabel(text);
	}


	@Override
	protected JComponent buildPanel() {
		TableLayoutBuilder tableLayoutBuilder = new TableLayoutBuilder();
		tableLayoutBuilder.addColumnStretchOnResize();
		tableLayoutBuilder.addColumnAlt();
		tableLayoutBuilder.addColumnNoStretch();
		tableLayoutBuilder.addRow();

		// The arguments are row 0, column 0; the label goes into column 2, leaving the middle
		// column as a gap.
		tableLayoutBuilder.add(getInputComponent(), 0, 0);
		tableLayoutBuilder.add(label, 0, 2);

		return tableLayoutBuilder.getContainer();
	}

	@Override
	protected void updateEnabled() {
		boolean is = isEnabled();

		// Text field, input component and label all follow the single isEnabled value, so none of
		// them can stay enabled while the others are disabled.
		getTextField().setEnabled(is);
		getInputComponent().setEnabled(is);
		label.setEnabled(is);
	}

}
