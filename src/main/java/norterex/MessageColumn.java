/*
 * Table column that draws each row's graph icon beside the commit message, sorts by row position,
 * and notifies listeners when its color scheme changes.
 */
package norterex;

import java.awt.Font;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class MessageColumn extends ComparatorWithText<RefLabelIcon> implements SortAdjuster {
	private final ObjectListenerList listeners = new ObjectListenerList();
	private @NotNull GraphColors displayMode = DefaultColorScheme.INSTANCE;
	private int rowHeight;

	public MessageColumn() {
		super(Columns.MESSAGE, "Message");
	}

	@Override
	public void writeText(RefLabelIcon node, StyledTextBuilder b) {
		CommitInfo commit = node.getRef();
		// A node without a commit id shows its name in italics; a node whose commit is not loaded
		// shows its name only when DEBUG_LAYOUT is on.
		if (node.getNode().getCommit() == null) {
			b.setFontStyle(Font.ITALIC);
			b.append(node.getNode().getName());
			return;
		}

		if (commit == null) {
			b.append(CommitGraphLayout.DEBUG_LAYOUT ? node.getNode().getName() : null);
			return;
		}

		String shortMessage = commit.getShortMessage();
		// Debug layout puts the row, lane, node name and label ahead of the message, separated by
		// " --- ".
		if (!CommitGraphLayout.DEBUG_LAYOUT) {
			b.append(shortMessage);

		} else {
			b.append(String.valueOf(node.getRow()));
			b.append(" --- ");
			b.append(String.valueOf(node.getNode().getLane()));
			b.append(" --- ");
			b.append(node.getNode().getName());
			b.append(" --- ");
			b.append(node.getLabel());
			b.append(" --- ");
			b.append(shortMessage);
		}
	}

	@Override
	protected Icon prepareIcon(RefLabelIcon item) {
		// Lays the icon out with the stored row height, so setRowHeight must be called before rows
		// are painted.
		item.layout(rowHeight, isFocused(), isSelected(), isTableFocused(), getFontMetrics(getFont()), displayMode, getForeground());
		return item;
	}

	public int compareRows(RefLabelIcon left, RefLabelIcon right, boolean descending) {
		int cmp = Comparisons.compareInts(left.getRow(), right.getRow());
		return Comparisons.applyOrder(cmp, descending);
	}

	public int adjust(int rows, boolean all) {
		// Caps the count at 500 rows unless all rows are requested: adjust(1200, false) gives 500,
		// adjust(1200, true) gives 1200.
		return all ? rows : Math.min(rows, 500);
	}

	@Override
	public SortAdjuster getSortAdjuster() {
		return this;
	}

	public @NotNull GraphColors getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(@NotNull GraphColors mode) {
		// Listeners fire only when a different scheme object is set.
		if (displayMode == mode)
			return;

		displayMode = mode;
		listeners.fire(mode);
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void addListener(@NotNull ValueListener<GraphColors> listener) {
		listeners.addListener(listener);
	}
}
