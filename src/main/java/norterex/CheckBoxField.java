/*
 * Wraps a JCheckBox as a form field: the box is the field's only component, it joins the mnemonic
 * pass as a button, and its enabled state follows the field's.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Form field backed by a check box. Ticking or unticking it notifies the field listeners.
 */
public class CheckBoxField extends FormField {
	private final JCheckBox checkBox;

	public CheckBoxField(String text) {
		checkBox = new JCheckBox(text);
		// Item events also come from setSelected when the state actually changes, so loading a
		// value into the box notifies the field listeners as well.
		checkBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireChanged();
			}
		});
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return checkBox;
	}

	/**
	 * No second component; the box carries its own text.
	 */
	@Override
	public JComponent getAuxComponent() {
		return null;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		mnemonicAssigner.addButton(checkBox);
	}

	@Override
	protected void updateEnabled() {
		checkBox.setEnabled(isEnabled());
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}

	public String getText() {
		return checkBox.getText();
	}

	public void setText(String text) {
		checkBox.setText(text);
	}
}
