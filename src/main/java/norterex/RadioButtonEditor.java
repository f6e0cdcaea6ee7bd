/*
 * Form field that wraps one JRadioButton belonging to a Swing ButtonGroup. The first editor added
 * to a group selects itself, so a new group starts with a selection. isSelected reads the group's
 * current selection when there is one. While refresh runs, selectionLocked makes select() a no-op,
 * but setSelected is not guarded. Static helpers select, find or enable several editors at once.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.jetbrains.annotations.NotNull;

public class RadioButtonEditor extends FormField {
	public static void setAllSelected(boolean v, RadioButtonEditor... array) {
		// In a shared ButtonGroup each setSelected(true) replaces the previous selection, so the
		// last editor in the array ends up selected.
		if (v) {
			for (RadioButtonEditor radioButtonEditor : array)
				radioButtonEditor.setSelected(true);
			return;
		}

		for (RadioButtonEditor radioButtonEditor : array) {
			if (!radioButtonEditor.isSelected())
				radioButtonEditor.setSelected(false);
		}

		for (RadioButtonEditor radioButtonEditor : array) {
			if (radioButtonEditor.isSelected())
				radioButtonEditor.setSelected(false);
		}
	}

	@NotNull
	public static RadioButtonEditor findSelected(RadioButtonEditor... array) {
		// Returns the first selected editor in array order and never null; it throws when none is
		// selected.
		for (RadioButtonEditor radioButtonEditor : array) {
			if (radioButtonEditor.isSelected())
				return radioButtonEditor;
		}
		throw new UnexpectedStateException("none of the specified editors is selected");
	}

	final JRadioButton radioButton;
	/**
	 * True only while refresh runs; it is reset in a finally block.
	 */
	private boolean selectionLocked;

	public RadioButtonEditor(@NotNull String text, @NotNull ButtonGroup group) {
		radioButton = new JRadioButton(text);
		radioButton.getModel().addItemListener(
		 new RadioItemListener(this, text));
		group.add(radioButton);
		// A count of 1 means this is the group's first button. Example: three editors built on a
		// new group leave the first selected and the other two unselected.
		if (group.getButtonCount() == 1)
			select();
	}

	@Override
	public JComponent getAuxComponent() {
		return null;
	}

	/**
	 * Moves the keyboard focus to the button; there is no text to select.
	 */
	public void focus(boolean selectAll) {
		radioButton.requestFocusInWindow();
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return radioButton;
	}

	@Override
	protected void updateEnabled() {
		radioButton.setEnabled(isEnabled());
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		mnemonicAssigner.addButton(radioButton);
	}

	@Override
	protected void refresh() {
		selectionLocked = true;

		try {
			super.refresh();
		}
		finally {
			// The finally block clears the lock even if super.refresh throws, so later select()
			// calls work again.
			selectionLocked = false;
		}
	}

	public String getText() {
		return radioButton.getText();
	}

	public void setText(String text) {
		radioButton.setText(text);
	}

	public boolean isSelected() {
		ButtonModel model = radioButton.getModel();

		/*
		 * For a grouped toggle model, the group's current selection decides.
		 */
		if (model instanceof JToggleButton.ToggleButtonModel) {
			// The cast holds because ToggleButtonModel extends DefaultButtonModel. An editor
			// counts as selected when the group's selected model is its own model; a button
			// without a group falls back to its own state.
			ButtonGroup group = ((DefaultButtonModel)model).getGroup();

			if (group != null)
				return group.getSelection() == model;
		}

		return radioButton.isSelected();
	}

	public void setSelected(boolean selected) {
		// Unlike select(), this is not blocked by selectionLocked.
		radioButton.setSelected(selected);
	}

	/**
	 * Enables or disables every editor.
	 */
	public static void setAllEnabled(boolean enabled, RadioButtonEditor... array) {
		for (RadioButtonEditor radioButtonEditor : array) {
			radioButtonEditor.setEnabled(enabled);
		}
	}

	public void select() {
		// Ignored during refresh, so refresh cannot change the selection through this method.
		if (selectionLocked)
			return;

		radioButton.setSelected(true);
	}
}
