/*
 * A label and two radio buttons in one ButtonGroup, so at most one option is selected. Selecting
 * an option notifies listeners through fireChanged. Each button is enabled only when the whole
 * field is enabled and its own per-option flag is set.
 */
package norterex;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * Form field choosing between two options with a pair of radio buttons.
 */
public final class AuthTypeField extends FormField {
	private final JLabel label;
	private final JRadioButton first;
	private final JRadioButton second;
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	private boolean firstEnabled = true;
	private boolean secondEnabled = true;

	/**
	 * A field with the label and the two options; the second is selected if secondSelected, else
	 * the first (the commit message chooser passes false and starts with "Commit message").
	 */
	@NotNull
	public static AuthTypeField create(@NotNull String label, @NotNull String firstOption, @NotNull String secondOption, boolean secondSelected) {
		AuthTypeField field = new AuthTypeField(label, firstOption, secondOption);
		// Selects one option right away, so the field never starts with neither button selected.
		field.setFirstSelected(!secondSelected);
		return field;
	}

	private AuthTypeField(String labelText, String firstOption, String secondOption) {
		label = new JLabel(labelText);
		first = new JRadioButton(firstOption);
		second = new JRadioButton(secondOption);
		ButtonGroup group = new ButtonGroup();
		group.add(first);
		group.add(second);
		ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED event fires, so switching options, which also deselects the
				// other button, notifies once instead of twice.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireChanged();
				}
			}
		};
		first.addItemListener(listener);
		second.addItemListener(listener);
		panel.setOpaque(false);
		panel.add(first);
		panel.add(second);
	}

	public boolean isFirstSelected() {
		return first.isSelected();
	}

	/**
	 * Selecting one button makes the group deselect the other; false selects the second.
	 */
	public void setFirstSelected(boolean selected) {
		(selected ? first : second).setSelected(true);
	}

	/**
	 * Enables or disables the first (true) or second (false) option alone.
	 */
	public void setOptionEnabled(boolean firstOption, boolean enabled) {
		if (firstOption) {
			// The per-option flags are kept apart from the field's own enabled state, so enabling
			// the field again restores each option as it was set here.
			firstEnabled = enabled;
		}
		else {
			secondEnabled = enabled;
		}
		updateEnabled();
	}

	public boolean isOptionEnabled(boolean firstOption) {
		return firstOption ? firstEnabled : secondEnabled;
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		// The label and both buttons are registered so each can get a mnemonic.
		mnemonicAssigner.addLabel(label);
		mnemonicAssigner.addButton(first);
		mnemonicAssigner.addButton(second);
	}

	@Override
	protected void updateEnabled() {
		boolean enabled = isEnabled();
		label.setEnabled(enabled);
		// With the field enabled and firstEnabled false, the first button is disabled and the
		// second stays enabled; with the field disabled both are disabled whatever the flags.
		first.setEnabled(enabled && firstEnabled);
		second.setEnabled(enabled && secondEnabled);
	}
}
