package norterex;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the table columns dialog for the file table: one check box per column, and OK shows
 * exactly the checked columns. It is enabled with its group.
 */
final class ProjectOpenHandler extends BaseAction {
	@NotNull private final ItemList items;
	@NotNull private final ParentWindow parent;

	ProjectOpenHandler(@NotNull ItemList items, @NotNull ActionGroup group, @NotNull ParentWindow parent) {
		this.items = items;
		this.parent = parent;
		group.addAction(this);
	}

	@Override
	public void doAction() {
		final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
		for (int i = 0; i < items.getColumns().size(); i++) {
			boxes.add(new JCheckBox(((ColumnSpec) items.getColumns().get(i)).getName(), items.isShown(i)));
		}
		BaseConfirmDialog dialog = new BaseConfirmDialog("Table Columns", "Select the columns to show.") {
			@NotNull
			@Override
			protected JComponent buildPanel() {
				JPanel panel = new JPanel(new GridLayout(0, 1));
				panel.setOpaque(false);
				for (JCheckBox box : boxes) {
					panel.add(box);
				}
				return panel;
			}

			@Override
			protected void onOk() {
				for (int i = 0; i < boxes.size(); i++) {
					items.setShown(i, boxes.get(i).isSelected());
				}
				super.onOk();
			}
		};
		dialog.setTitle(CommonTexts.localize("Table Columns"));
		Dialogs.showDialog(dialog, parent);
		// The window takes the focus back from the closed dialog.
		parent.focus();
	}
}
