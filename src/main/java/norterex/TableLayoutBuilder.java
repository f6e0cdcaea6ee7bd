/*
 * Sets up a TableLayout on a given container, or on a new panel, and offers helpers for it. The
 * helpers add columns and rows with a chosen stretch mode and gap, and add components with
 * CellConstraints built from row, column, span and alignment flags. Construction and every column,
 * row or component addition first check that they run on the Swing event dispatch thread or under
 * an accessibility tool's call stack, and throw IllegalStateException otherwise. The gap helpers
 * take their sizes from DialogSpaces.getCurrent at the time of the call.
 */
package norterex;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TableLayoutBuilder {

	/**
	 * Off the event dispatch thread, this renders a fresh stack trace to text and looks for a
	 * frame from the com.sun.java.accessibility package.
	 */
	public static boolean isEdtOrAccessibility() {
		if (SwingUtilities.isEventDispatchThread()) {
			return true;
		}

		StringWriter writer = new StringWriter();
		Exception exception = new Exception();
		exception.printStackTrace(new PrintWriter(writer));

		// hier wird der Kontext der verschiedenen Accessibility-Tools erkannt
		return (writer.toString().indexOf("\tat com.sun.java.accessibility") >= 0);
	}

	private final TableLayout layout;
	private final JComponent container;

	/**
	 * Wraps component in a new panel. Column 0 is an indent column with gap 20 and
	 * stretchIfRequired, and column 1 stretches on resize. A single stretching row holds the
	 * component at row 0, column 1, filling its cell.
	 */
	public static JComponent createLayout(JComponent component) {
		if (component == null) {
			throw new NullPointerException("component must not be null");
		}

		TableLayoutBuilder builder = new TableLayoutBuilder();
		builder.addIndentColumn();
		builder.addColumnStretchOnResize();
		builder.addRowStretchOnResize();
		builder.add(component, 0, 1);
		return builder.container;
	}

	public TableLayoutBuilder() {
		this(false);
	}

	public TableLayoutBuilder(boolean ignoreInvisible) {
		this(null, ignoreInvisible);
	}

	public TableLayoutBuilder(JComponent container) {
		this(container, false);
	}

	/**
	 * A null container is replaced by a new non-focusable JPanel. The layout is bound to that
	 * container, so added components must not have a different parent.
	 */
	protected TableLayoutBuilder(JComponent container, boolean ignoreInvisible) {
		if (container == null) {
			container = new JPanel();
			container.setFocusable(false);
		}

		this.container = container;
		this.layout = new TableLayout(container, ignoreInvisible);
		container.setLayout(layout);

		checkEventDispatchThread();
	}

	public final JComponent getContainer() {
		return container;
	}

	public final int getLastColumn() {
		return layout.getLastColumn();
	}

	public final int getLastRow() {
		return layout.getLastRow();
	}

	public final int addRow() {
		return addRow(0);
	}

	public final int addRow(int verticalGap) {
		return addRow(verticalGap, null);
	}

	/**
	 * Rows added here use noStretch, so they never grow on resize or for a spanning component.
	 */
	public final int addRow(int verticalGap, LayoutModel model) {
		return addRowStretch(verticalGap, Stretch.noStretch, model);
	}

	public final int addRowStretchOnResize() {
		return addRowStretchOnResize(0);
	}

	public final int addRowStretchOnResize(int verticalGap) {
		return addRowStretchOnResize(verticalGap, null);
	}

	public int addRowStretchOnResize(int verticalGap, LayoutModel model) {
		return addRowStretch(verticalGap, Stretch.stretchOnResize, model);
	}

	public final int addRowGap() {
		return addRow(DialogSpaces.getCurrent().getVerticalGap());
	}

	/**
	 * Adds a row whose gap is the current minimum button width, 16 by default.
	 */
	public final int addMinButtonWidthRow() {
		return addRow(DialogSpaces.getCurrent().getMinButtonWidth());
	}

	public final int addColumnNoStretch() {
		return addColumnNoStretch(0);
	}

	public final int addColumnNoStretch(int horizontalGap) {
		return addColumnNoStretch(horizontalGap, null);
	}

	public final int addColumnStretchOnResize() {
		return addColumnStretchOnResize(0);
	}

	public final int addColumnStretchOnResize(int horizontalGap) {
		return addColumnStretchOnResize(horizontalGap, null);
	}

	public final int addColumnIfRequired() {
		return addColumnIfRequired(0);
	}

	public final int addColumnIfRequired(int horizontalGap) {
		return addColumnStretchIfRequired(horizontalGap, null);
	}

	public final int addRowIfRequired() {
		return addRowIfRequired(0);
	}

	public final int addRowIfRequired(int verticalGap) {
		return addRowIfRequiredWith(verticalGap, null);
	}

	public final int addColumnNoStretch(int horizontalGap, LayoutModel model) {
		return addColumnStretch(horizontalGap, Stretch.noStretch, model);
	}

	public final int addColumnStretchOnResize(int horizontalGap, LayoutModel model) {
		return addColumnStretch(horizontalGap, Stretch.stretchOnResize, model);
	}

	public final int addColumnStretchIfRequired(int horizontalGap, LayoutModel model) {
		return addColumnStretch(horizontalGap, Stretch.stretchIfRequired, model);
	}

	public final int addHorizontalGapColumn() {
		return addColumnNoStretch(DialogSpaces.getCurrent().getHorizontalGap());
	}

	/**
	 * Adds a column whose gap is the current section gap, 4 by default.
	 */
	public final int addColumnAlt() {
		return addColumnNoStretch(DialogSpaces.getCurrent().getSectionGap());
	}

	/**
	 * The indent column has gap 20 and stretchIfRequired, so a spanning component may widen it.
	 */
	public final int addIndentColumn() {
		return addColumnIfRequired(20);
	}

	/**
	 * Adds a column of exactly size pixels.
	 */
	public final int addColumnSpacer(int size) {
		return addColumnNoStretch(size);
	}

	/**
	 * Adds a row of exactly size pixels.
	 */
	public final int addRowSpacer(int size) {
		return addRow(size);
	}

	public final int addRowGap(int size) {
		return addRow(size);
	}

	/**
	 * Adds a column that takes the extra width, with no gap.
	 */
	public final int addColumnFill() {
		return addColumnStretchOnResize(0);
	}

	/**
	 * Adds a column of the dialog's horizontal gap.
	 */
	public final int addColumnGap() {
		return addHorizontalGapColumn();
	}

	/**
	 * Adds a row of the dialog's vertical gap.
	 */
	public final int addGapRow() {
		return addRowGap();
	}

	public final int addGap() {
		return addRowGap();
	}

	/**
	 * Adds a row of half the dialog's vertical gap.
	 */
	public final int addSmallGapRow() {
		// Integer division: the default gap of 5 gives 2.
		return addRow(DialogSpaces.getCurrent().getVerticalGap() / 2);
	}

	private int addRowIfRequiredWith(int verticalGap, LayoutModel model) {
		return addRowStretch(verticalGap, Stretch.stretchIfRequired, model);
	}

	public final void add(JComponent component, int row, int column) {
		// All four alignment flags are true, so setComponentBounds makes the component fill its
		// cell.
		add(component, row, column, 1, 1, true, true, true, true);
	}

	/**
	 * The arguments come in this order: row, column, height, then width.
	 */
	public final void add(JComponent component, int row, int column, int height, int width) {
		add(component, row, column, height, width, true, true, true, true);
	}

	public final void add(JComponent component, int row, int column, boolean topAligned, boolean leftAligned, boolean bottomAligned, boolean rightAligned) {
		add(component, row, column, 1, 1, topAligned, leftAligned, bottomAligned, rightAligned);
	}

	public final void add(JComponent component, int row, int column, int height, int width, boolean topAligned, boolean leftAligned, boolean bottomAligned, boolean rightAligned) {
		checkEventDispatchThread();
		// TableLayout.addToLayout rejects constraints that reach past the rows or columns added so
		// far.
		container.add(component, new CellConstraints(row, column, height, width, topAligned, leftAligned, bottomAligned, rightAligned));
	}

	private int addRowStretch(int verticalGap, Stretch stretchValue, LayoutModel model) {
		checkEventDispatchThread();
		return layout.addRow(verticalGap, stretchValue, model);
	}

	private int addColumnStretch(int horizontalGap, Stretch stretchValue, LayoutModel model) {
		checkEventDispatchThread();
		return layout.addColumn(horizontalGap, stretchValue, model);
	}

	private static void checkEventDispatchThread() {
		if (!isEdtOrAccessibility()) {
			throw new IllegalStateException("No EDT");
		}
	}

}
