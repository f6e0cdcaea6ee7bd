package norterex;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses the shown columns of a table: one check box per column of its model. On OK the table
 * shows exactly the checked columns; at least one must stay checked. With a default option, a
 * further check box asks to keep the layout for the tables of this kind, which isConfirmed
 * reports.
 */
final class TaskProgressDialog extends BaseConfirmDialog {
	private final BaseTable table;
	private final List<JCheckBox> columnBoxes = new ArrayList<JCheckBox>();
	private final JCheckBox defaultBox;

	public TaskProgressDialog(@NotNull BaseTable table, boolean offerDefault, @Nullable String hint, @NotNull TableSettings layouts) {
		super("Table Columns", hint != null ? hint : "Select the columns to show.");
		setTitle(CommonTexts.localize("Table Columns"));
		this.table = table;
		final BaseTableModel model = table.getTableModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			final JCheckBox box = new JCheckBox(model.getColumnName(i), table.getTableColumn(i) != null);
			box.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					updateButtons();
				}
			});
			columnBoxes.add(box);
		}
		defaultBox = offerDefault ? new JCheckBox("Use as default for new windows") : null;
		updateButtons();
	}

	/**
	 * Whether the layout should become the default of its kind of table.
	 */
	public boolean isConfirmed() {
		return defaultBox != null && defaultBox.isSelected();
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setOpaque(false);
		for (JCheckBox box : columnBoxes) {
			panel.add(box);
		}
		if (defaultBox != null) {
			defaultBox.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			panel.add(defaultBox);
		}
		return panel;
	}

	/**
	 * Hides the unchecked columns and adds the checked ones that were hidden at the end.
	 */
	@Override
	protected void onOk() {
		for (int i = 0; i < columnBoxes.size(); i++) {
			final TableColumn column = table.getTableColumn(i);
			final boolean show = columnBoxes.get(i).isSelected();
			if (show && column == null) {
				table.addColumn(new TableColumn(i));
			} else if (!show && column != null) {
				table.removeColumn(column);
			}
		}
		super.onOk();
	}

	final void updateButtons() {
		boolean any = false;
		for (JCheckBox box : columnBoxes) {
			any |= box.isSelected();
		}
		setOkEnabled(any);
	}
}
