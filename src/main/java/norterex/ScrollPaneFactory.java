package norterex;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the scroll panes around tables, trees and lists, sized in rows of the view.
 */
public final class ScrollPaneFactory {
	private ScrollPaneFactory() {
	}

	/**
	 * A scroll pane without view yet.
	 */
	@NotNull
	public static PopupScrollPane create() {
		return new PopupScrollPane(null);
	}

	/**
	 * A scroll pane of the view's preferred size.
	 */
	@NotNull
	public static PopupScrollPane create(@NotNull JComponent view) {
		return new PopupScrollPane(view);
	}

	/**
	 * A scroll pane showing at least minRows and preferably prefRows rows of the view, at least
	 * minWidth and preferably prefWidth pixels wide.
	 */
	@NotNull
	public static PopupScrollPane create(@NotNull JComponent view, int minRows, int prefRows, int minWidth, int prefWidth) {
		PopupScrollPane pane = new PopupScrollPane(view);
		int rowHeight = getRowHeight(view);
		int extra = getExtraHeight(view);
		pane.setMinimumSize(new Dimension(minWidth, minRows * rowHeight + extra));
		pane.setPreferredSize(new Dimension(prefWidth, prefRows * rowHeight + extra));
		return pane;
	}

	private static int getRowHeight(@NotNull JComponent view) {
		if (view instanceof JTable) {
			return ((JTable) view).getRowHeight();
		}
		if (view instanceof JTree && ((JTree) view).getRowHeight() > 0) {
			return ((JTree) view).getRowHeight();
		}
		return view.getFontMetrics(view.getFont()).getHeight() + 2;
	}

	/**
	 * Header and border around the rows.
	 */
	private static int getExtraHeight(@Nullable JComponent view) {
		int extra = 4;
		if (view instanceof JTable && ((JTable) view).getTableHeader() != null) {
			extra += ((JTable) view).getTableHeader().getPreferredSize().height;
		}
		return extra;
	}
}
