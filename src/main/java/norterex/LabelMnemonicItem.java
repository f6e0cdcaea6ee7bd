/*
 * Wraps a JLabel for mnemonic assignment: getLimit reports its displayed mnemonic, and onSeparator
 * sets the chosen key and its displayed index.
 */
package norterex;

import javax.swing.JLabel;

final class LabelMnemonicItem extends QueryTokens {

	public static QueryTokens of(JLabel label) {
		final String text = label.getText();

		// A label without text gets no item, and MnemonicAssigner skips null items.
		if (StringUtils2.isEmpty(text)) {
			return null;
		}

		return new LabelMnemonicItem(text, label);
	}

	private final JLabel label;

	private LabelMnemonicItem(String text, JLabel label) {
		super(text);

		this.label = label;
	}

	@Override
	public int getLimit() {
		return label.getDisplayedMnemonic();
	}

	@Override
	public void onSeparator(char key, int position) {
		label.setDisplayedMnemonic(key);
		label.setDisplayedMnemonicIndex(position);
	}

}
