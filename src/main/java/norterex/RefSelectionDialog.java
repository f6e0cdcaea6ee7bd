/*
 * Confirmation dialog that lists candidate refs in a sortable table with short-name and type
 * columns, from which the user picks the one to delete. Selection changes reach updateButtons
 * through SelectionHandler, which keeps OK enabled only while a row is selected. RefNameConverter
 * adds type-ahead by short name.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RefSelectionDialog extends BaseConfirmDialog {

	private final ColumnModel model;
	private final SortableTable table;

	public RefSelectionDialog(List list) {
		super("Delete Tag or Branch", "Select which branch or tag should be deleted from the commit.");
		this.setTitle("Delete");
		this.getOkButton().setText("Delete");
		List columns = new ArrayList<>();
		columns.add(new RefShortNameColumn());
		columns.add(new RefTypeColumn());
		model = ColumnModel.create(columns, true);
		model.setRows(list);
		table = SortableTable.create(model);
		table.setSelectionMode(0);
		table.setAutoResizeMode(3);
		table.toggleColumnSort(0, false);
		table.setColumnSort(1, false);
		TableHelper.setDefaultAction(table, this.getActionButton(), null);
		final SelectionHandler selectionHandler = new SelectionHandler(this);
		table.getSelectionModel().addListSelectionListener(selectionHandler);
		TableTypeAhead.install(table, new RefNameConverter(this, table));
		// Called once here so OK starts disabled when nothing is selected, before any selection
		// event has fired.
		this.updateButtons();
	}

	protected JComponent buildPanel() {
		final JComponent jComponent = ScrollPaneFactory.create(table, 5, 9, 150, 400);
		if (jComponent == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return jComponent;
		}
	}

	@NotNull
	public CommitRef getSelectedRef() {
		// Throws IllegalStateException rather than returning null when no row is selected.
		final CommitRef singleSelectedItem = (CommitRef) TableSelections.getSingleSelectedItem(table);
		if (singleSelectedItem == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return singleSelectedItem;
		}
	}

	final void updateButtons() {
		setOkEnabled(TableSelections.getSelectedItems(table).size() >= 1);
	}

}
