package norterex;

import java.nio.charset.Charset;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.BoxLayout;
import javax.swing.Box;

import org.jetbrains.annotations.Nullable;

/**
 * Editable combo box listing the charsets of the platform, with its label.
 */
final class EncodingSelector {
	private final JComboBox comboBox;
	private final JLabel label;

	EncodingSelector() {
		comboBox = new JComboBox(Charset.availableCharsets().keySet().toArray());
		comboBox.setEditable(true);
		label = new JLabel("Encoding:");
		label.setLabelFor(comboBox);
	}

	/**
	 * Builds a new panel holding the label and the combo box; a null title keeps the default
	 * label text.
	 */
	public JComponent createPanel(@Nullable String title) {
		if (title != null) {
			label.setText(title);
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(label);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(comboBox);
		return panel;
	}

	public void addToPanel(MnemonicAssigner assigner) {
		assigner.addLabel(label);
	}

	/**
	 * Without an encoding, the platform's default charset is selected.
	 */
	public void setEncoding(@Nullable String encoding) {
		comboBox.setSelectedItem(encoding != null ? encoding : Charset.defaultCharset().name());
	}

	@Nullable
	public String getEncoding() {
		Object item = comboBox.getSelectedItem();
		return item != null && item.toString().trim().length() > 0 ? item.toString().trim() : null;
	}
}
