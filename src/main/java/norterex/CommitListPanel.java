package norterex;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit table of a log: one row per graph row, the graph with the message first and the
 * commit details after it. The cursor item is the selected row the details show.
 */
public final class CommitListPanel {
	private final MessageColumn messageColumn = new MessageColumn();
	private final ColumnModel model;
	private final SortableTable commitTable;
	/**
	 * The scroll pane around the table.
	 */
	final JScrollPane table;
	/**
	 * Registered with the view settings, which keep the table's column layout.
	 */
	final BaseTable tableHandler;

	/**
	 * showSvnRevision adds the SVN revision column; showShortMessage adds the message as a column
	 * of its own.
	 */
	public CommitListPanel(@NotNull DateFormatProvider dates, @NotNull TableSettings columnSettings,
			@NotNull TableSettings viewSettings, boolean showSvnRevision, boolean showShortMessage) {
		RepoHandle commits = new RepoHandle() {
			public Object lookup(Object row) {
				// The commit columns read the commit's data.
				CommitInfo commit = row instanceof RefLabelIcon ? ((RefLabelIcon) row).getRef() : null;
				return commit != null ? commit.getData() : null;
			}
		};
		ColumnSet columns = new ColumnSet(commits);
		columns.addNode(messageColumn);
		columns.addAllColumns(dates, showShortMessage, showSvnRevision);
		model = columns.buildTree(true);
		commitTable = SortableTable.create(model);
		commitTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		columns.fireUpdate(commitTable);
		// Rows are as high as the tallest cell needs; the graph is drawn in cells of that height.
		commitTable.setRowHeight(Math.max(commitTable.getRowHeight(), model.getMaxPriority()));
		messageColumn.setRowHeight(commitTable.getRowHeight());
		tableHandler = commitTable;
		// Typing in the table searches the commits' messages, ids and people.
		CommitFormatter.installRenderer(commits, commitTable, null);
		columnSettings.register(commitTable, true);
		viewSettings.register(tableHandler, true);
		table = ScrollPaneFactory.create(commitTable);
		viewSettings.register(table);
		messageColumn.addListener(new ColorSchemeListener(this));
		table.addAncestorListener(new AncestorRemovalListener(this, viewSettings));
	}

	/**
	 * The table itself, which takes the focus.
	 */
	@NotNull
	public JComponent getComponent() {
		return commitTable;
	}

	@NotNull
	public JScrollPane getScrollPane() {
		return table;
	}

	/**
	 * The table, for actions that configure it.
	 */
	@NotNull
	public BaseTable getHandler() {
		return commitTable;
	}

	/**
	 * The rows, as RefLabelIcons in model order.
	 */
	@NotNull
	public List getItems() {
		return model.getRows();
	}

	public void setItems(@NotNull List items) {
		model.setRows(items);
	}

	@NotNull
	public List getSelectedItems() {
		return TableSelections.getSelectedItems(commitTable);
	}

	public void setSelectedItems(@NotNull List items) {
		TableSelections.selectItems(commitTable, items);
	}

	/**
	 * The row the details are shown for: the lead of the selection, or null.
	 */
	@Nullable
	public RefLabelIcon getCursorItem() {
		return (RefLabelIcon) TableSelections.getLeadSelectedItem(commitTable);
	}

	public void setCursorItem(@Nullable RefLabelIcon item) {
		TableSelections.selectItem(commitTable, item);
	}

	/**
	 * The index of the last row scrolled into view, or -1 for an empty table.
	 */
	public int getVisibleEndIndex() {
		Rectangle visible = commitTable.getVisibleRect();
		int row = commitTable.rowAtPoint(new Point(visible.x, visible.y + visible.height - 1));
		return row >= 0 ? row : commitTable.getRowCount() - 1;
	}

	/**
	 * The colors the graph is drawn in.
	 */
	@NotNull
	public GraphColors getSelection() {
		return messageColumn.getDisplayMode();
	}

	/**
	 * Draws the graph in the given colors, for example a decorator that highlights some rows.
	 */
	public void setRowRenderer(@NotNull GraphColors colors) {
		messageColumn.setDisplayMode(colors);
		repaintTable();
	}

	/**
	 * The listener hears of each change of the graph colors.
	 */
	public void addListener(@NotNull ValueListener listener) {
		messageColumn.addListener(listener);
	}

	public void addListSelectionListener2(@NotNull ListSelectionListener listener) {
		commitTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void addTableModelListener(@NotNull TableModelListener listener) {
		model.addTableModelListener(listener);
	}

	/**
	 * Refreshes the action whenever the selection changes.
	 */
	public void addAction(@NotNull final BaseAction action) {
		addListSelectionListener2(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					action.updateEnabled();
				}
			}
		});
	}

	public void setSelectionModel2(@NotNull ListSelectionModel selectionModel) {
		commitTable.setSelectionModel(selectionModel);
	}

	/**
	 * Whether the user may change the selection.
	 */
	public void setEditable(boolean editable) {
		commitTable.setRowSelectionAllowed(editable);
	}

	/**
	 * The action performed on a double click or Enter.
	 */
	public void setSelectionSource(@NotNull BaseAction action) {
		TableHelper.setDefaultAction(commitTable, action, null);
	}

	public void setPopupHolder(@NotNull PopupProvider popup) {
		commitTable.setPopupMenu(popup.getPopupMenu());
	}

	public void repaintTable() {
		commitTable.repaint();
	}

	public void requestFocus() {
		commitTable.requestFocusInWindow();
	}
}
