/*
 * Builds a non-floatable JToolBar by placing each action's component in a TableLayoutBuilder table
 * on the tool bar. With grid layout, the only mode create offers, items go left to right as
 * columns; otherwise they stack as rows. setSeparator(false) only marks a separator as pending,
 * and it is drawn before the next item only if the current group already has items.
 * setSeparator(true) adds one blank label as a spacer that starts a new group. clear empties the
 * tool bar and resets the table and flags.
 */
package norterex;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * Tool bar builder.
 * <p/>
 * Aids with adding items to the tool bar.
 */
public final class ToolBarBuilder {
	private final boolean useGridLayout;
	private final JToolBar toolBar;
	private ActionComponentFactory componentFactory;

	private TableLayoutBuilder layoutHelper;
	private LayoutModel layoutHints;

	private boolean separatorPending;
	private boolean hasItems;
	private boolean spacerAdded;

	public static ToolBarBuilder create(final String name, @NotNull final ActionComponentFactory componentFactory) {
		return new ToolBarBuilder(true, name, componentFactory);
	}

	/**
	 * Does nothing for a null tool bar, off the Mac or before Java 1.6.
	 */
	public static void applyMacStyle(final JFrame frame, final JComponent toolBar) {
		if (toolBar == null) {
			return;
		}

		if (!Platform.isMac() || !JavaVersion.isJava16OrLater()) {
			return;
		}

		frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
		toolBar.setOpaque(true);

		// changes the appearance of the toolbar
		toolBar.putClientProperty("Quaqua.ToolBar.style", "title");

		// enables the divider line between the title bar and the toolbar
		toolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.TRUE);
	}

	private ToolBarBuilder(final boolean useGridLayout, final String name, @NotNull final ActionComponentFactory componentFactory) {
		EdtGuard.check();
		this.useGridLayout = useGridLayout;
		this.componentFactory = componentFactory;

		toolBar = new JToolBar(name);
		toolBar.setFloatable(false);
		toolBar.setFocusable(false);
		toolBar.setOpaque(false);
		// The default tool bar layout listens for property changes; it is detached before
		// resetLayout builds the table on the tool bar.
		final LayoutManager layoutManager = toolBar.getLayout();
		if (layoutManager instanceof PropertyChangeListener) {
			toolBar.removePropertyChangeListener((PropertyChangeListener) layoutManager);
		}

		resetLayout();
		if (Platform.isQuaqua()) {
			// Rollover is enabled only on Quaqua and only when the system property
			// toolBar.rollOver is true.
			if (Boolean.getBoolean("toolBar.rollOver")) {
				toolBar.setRollover(true);
			}
			toolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.FALSE);
		}
	}

	public JComponent getComponent() {
		return toolBar;
	}

	public void setComponentFactory(@NotNull final ActionComponentFactory componentFactory) {
		this.componentFactory = componentFactory;
	}

	public JComponent addItem(@NotNull final BaseAction action) {
		EdtGuard.check();

		// An item with an icon must carry a short description for its tooltip.
		if (action.getSmallIcon() != null) {
			Assert.notNull(action.getShortDescription(), "tooltip expected");
		}

		// A pending separator is drawn only when the current group has items; right after clear or
		// a spacer the flag is just dropped.
		if (separatorPending) {
			if (hasItems) {
				Assert.notNull(Boolean.valueOf(!spacerAdded));
				addToLayout(new JToolBar.Separator(null), false, false);
			}
			separatorPending = false;
		}

		final JComponent item = componentFactory.createComponent(action);
		addToLayout(item, false, true);

		// Adding an item ends the spacer run, so a later setSeparator(true) can add another
		// spacer.
		spacerAdded = false;
		hasItems = true;
		return item;
	}

	/**
	 * Example: item A, setSeparator(false), item B puts a separator between A and B; item A,
	 * setSeparator(true), setSeparator(false), item B gives only the spacer, because the spacer
	 * set hasItems to false and blocked the pending flag.
	 */
	public void setSeparator(final boolean separator) {
		if (separator) {
			if (!spacerAdded) {
				addToLayout(new JLabel(), true, false);
				spacerAdded = true;
				hasItems = false;
			}
			separatorPending = false;
		}
		else if (!spacerAdded) {
			separatorPending = true;
		}
	}

	public void clear() {
		toolBar.removeAll();
		resetLayout();
	}

	/**
	 * Starts a new table on the tool bar: one row in grid mode, one column otherwise, with fresh
	 * layout hints and all flags cleared.
	 */
	private void resetLayout() {
		layoutHelper = new TableLayoutBuilder(toolBar);
		if (useGridLayout) {
			layoutHelper.addRow();
		}
		else {
			layoutHelper.addColumnNoStretch();
		}
		layoutHints = new LayoutModel();

		separatorPending = false;
		hasItems = false;
		spacerAdded = false;
	}

	private void addToLayout(final JComponent item, final boolean separator, final boolean addGap) {
		if (separator) {
			Assert.isTrue(!addGap);
		}

		// Under the Windows look and feel, items added with a gap get a spacer of 1 first once
		// getLastColumn is above 0.
		if (!separator && addGap && Comparisons.equal((Object) UIManager.getLookAndFeel().getName(), (Object) "Windows") && (layoutHelper.getLastColumn() > 0)) {
			if (useGridLayout) {
				layoutHelper.addColumnSpacer(1);
			}
			else {
				layoutHelper.addRowSpacer(1);
			}
		}

		int x = 0;
		int y = 0;
		if (useGridLayout) {
			if (separator) {
				y = layoutHelper.addRowGap(16);
			}
			else {
				// Each item gets its own non-stretching column, and only items added with a gap
				// share layoutHints.
				y = layoutHelper.addColumnNoStretch(0, addGap ? layoutHints : null);
			}
		}
		else {
			if (separator) {
				x = layoutHelper.addRowStretchOnResize();
			}
			else {
				x = layoutHelper.addRow();
			}
		}
		// x is the row and y the column, as in TableLayoutBuilder.add(component, row, column).
		layoutHelper.add(item, x, y);
	}
}
