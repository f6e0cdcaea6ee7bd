package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field for choosing one item of a list from a popup. The renderer draws the items; a change
 * of the selection notifies the field listeners.
 */
public final class PopupButton extends FormField {
	@Nullable
	private final JLabel label;
	private final JComboBox comboBox = new JComboBox();
	private boolean editable = true;

	/**
	 * A null label text gives a field without label.
	 */
	public PopupButton(@Nullable String labelText, @NotNull ListCellRenderer renderer) {
		label = labelText != null ? new JLabel(labelText) : null;
		if (label != null) {
			label.setLabelFor(comboBox);
		}
		comboBox.setRenderer(renderer);
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireChanged();
				}
			}
		});
	}

	/**
	 * Replaces the items; the first one gets selected.
	 */
	public void setItems(@NotNull List items) {
		DefaultComboBoxModel model = new DefaultComboBoxModel(items.toArray());
		comboBox.setModel(model);
		fireChanged();
	}

	public int getItemCount() {
		return comboBox.getItemCount();
	}

	@Nullable
	public Object getSelectedItem() {
		return comboBox.getSelectedItem();
	}

	public void setSelectedItem(@Nullable Object item) {
		comboBox.setSelectedItem(item);
	}

	public int getSelectedIndex() {
		return comboBox.getSelectedIndex();
	}

	public void setMaxVisibleRows(int rows) {
		comboBox.setMaximumRowCount(rows);
	}

	/**
	 * A field that is not editable shows its items but lets none be chosen, e.g. a placeholder.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		updateEnabled();
	}

	/**
	 * Sets the width to about the given number of characters.
	 */
	public void setWidth(int columns) {
		StringBuilder prototype = new StringBuilder(columns);
		for (int i = 0; i < columns; i++) {
			prototype.append('m');
		}
		comboBox.setPrototypeDisplayValue(prototype.toString());
	}

	/**
	 * Moves the focus into the field and, if asked to, opens the popup.
	 */
	public void focus(boolean showPopup) {
		comboBox.requestFocusInWindow();
		if (showPopup && comboBox.isShowing()) {
			comboBox.showPopup();
		}
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return comboBox;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		if (label != null) {
			mnemonicAssigner.addLabel(label);
		}
	}

	@Override
	protected void updateEnabled() {
		comboBox.setEnabled(isEnabled() && editable);
		if (label != null) {
			label.setEnabled(isEnabled());
		}
	}
}
