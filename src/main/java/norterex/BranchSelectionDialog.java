package norterex;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user pick the branches whose commits the log shows. OK stays disabled until at least
 * one branch is selected. With a frame state set, the dialog opens at the stored bounds and stores
 * its bounds again when closed.
 */
final class BranchSelectionDialog extends BaseConfirmDialog {
	private final SortableTable table;
	private FrameState frameState;

	public BranchSelectionDialog(@NotNull Set refKeys, @NotNull Set initial) {
		super("Select Branches", "Select the branches whose commits should be shown.");
		setTitle(LogStrings.getOtherBranchesLabel());
		final List columns = new ArrayList();
		columns.add(new BranchNameColumn());
		final ColumnModel model = ColumnModel.create(columns, true);
		model.setRows(new ArrayList(refKeys));
		table = SortableTable.create(model);
		table.toggleColumnSort(0, true);
		TableSelections.selectItems(table, initial);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		TableHelper.setDefaultAction(table, getActionButton(), null);
		updateButtons();
	}

	public void setFrameState(@NotNull FrameState frameState) {
		this.frameState = frameState;
	}

	/**
	 * Call only after the dialog was confirmed.
	 */
	@NotNull
	public Set getSelectedBranches() {
		return new HashSet(TableSelections.getSelectedItems(table));
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final JComponent panel = ScrollPaneFactory.create(table, 5, 15, 150, 300);
		// The stored bounds are applied once the window exists, i.e. when the panel is shown.
		panel.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing()) {
					restoreBounds(SwingUtilities.getWindowAncestor(panel));
				}
			}
		});
		return panel;
	}

	@Override
	protected void onResult(int result) {
		super.onResult(result);
		final Window window = getWindow();
		if (frameState != null && window != null) {
			frameState.setBounds(window.getBounds());
		}
	}

	private void restoreBounds(Window window) {
		final Rectangle bounds = frameState != null ? frameState.getBounds() : null;
		if (window != null && bounds != null) {
			window.setBounds(bounds);
		}
	}

	final void updateButtons() {
		setOkEnabled(!TableSelections.getSelectedItems(table).isEmpty());
	}
}
