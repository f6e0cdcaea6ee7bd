/*
 * Wraps a Swing button for mnemonic assignment: getLimit reports the button's current mnemonic,
 * and onSeparator sets the chosen key and its displayed index.
 */
package norterex;

import javax.swing.AbstractButton;

final class ButtonMnemonicItem extends QueryTokens {

	public static QueryTokens of(AbstractButton button) {
		final String text = button.getText();

		if (StringUtils2.isEmpty(text)) {
			// A button without text gets no item, and MnemonicAssigner skips null items.
			return null;
		}

		return new ButtonMnemonicItem(text, button);
	}

	private final AbstractButton button;

	private ButtonMnemonicItem(String text, AbstractButton button) {
		super(text);

		this.button = button;
	}

	@Override
	public int getLimit() {
		return button.getMnemonic();
	}

	@Override
	public void onSeparator(char key, int position) {
		button.setMnemonic(key);
		button.setDisplayedMnemonicIndex(position);
	}

}
