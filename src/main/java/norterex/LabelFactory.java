package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the labels of forms.
 */
public final class LabelFactory {
	private LabelFactory() {
	}

	@NotNull
	public static JLabel create(@NotNull String text) {
		return new JLabel(text);
	}

	/**
	 * The field with a label of its own in front of it.
	 */
	@NotNull
	public static FieldSpec create(@NotNull String text, @NotNull final FormField field) {
		final JLabel label = new JLabel(text);
		label.setLabelFor(field.getComponent());
		return new FieldSpec() {
			public JComponent getLabel() {
				return label;
			}

			public JComponent getField() {
				return field.getComponent();
			}

			public boolean isFullWidth() {
				return false;
			}

			public boolean isStretched() {
				return field.isStretched();
			}
		};
	}
}
