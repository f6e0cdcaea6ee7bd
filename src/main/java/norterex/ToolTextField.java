package norterex;

import javax.swing.JTextField;

/**
 * The frame of a search field. It never takes the focus itself but is painted as focused while
 * the input inside it has the focus.
 */
class ToolTextField extends JTextField {
	final SearchField owner;

	ToolTextField(final SearchField owner) {
		// Set before super(): JTextField's constructor already asks hasFocus.
		this.owner = owner;
		super();
	}

	@Override
	public boolean hasFocus() {
		return owner.inputField.hasFocus();
	}
}
