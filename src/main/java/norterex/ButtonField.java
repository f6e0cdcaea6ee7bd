package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.jetbrains.annotations.NotNull;

/**
 * Form field made of one button that runs onAction when pressed. The button shows the value of
 * the given label; its key map may name the text the mnemonic is taken from under
 * ButtonDefaults.mnemonicKey(), for buttons whose text changes.
 */
abstract class ButtonField extends FormField {
	private final AbstractButton button;
	private final Map<Object, Object> keyMap = new HashMap<Object, Object>();

	protected ButtonField(@NotNull Label label, boolean toggle, boolean focusable) {
		button = toggle ? new JToggleButton(label.getValue()) : new JButton(label.getValue());
		button.setFocusable(focusable);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAction();
			}
		});
	}

	protected abstract void onAction();

	@NotNull
	public Map<Object, Object> getKeyMap() {
		return keyMap;
	}

	public void setText(String text) {
		button.setText(text);
	}

	public void setSelected(boolean selected) {
		button.setSelected(selected);
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return button;
	}

	@Override
	public JComponent getAuxComponent() {
		return null;
	}

	/**
	 * A mnemonic text in the key map gives its first letter as mnemonic; otherwise the assigner
	 * picks one from the button text.
	 */
	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		final Object text = keyMap.get(ButtonDefaults.mnemonicKey());
		if (text instanceof String && ((String) text).length() > 0) {
			button.setMnemonic(KeyEvent.getExtendedKeyCodeForChar(((String) text).charAt(0)));
		} else {
			mnemonicAssigner.addButton(button);
		}
	}

	@Override
	protected void updateEnabled() {
		button.setEnabled(isEnabled());
	}
}
