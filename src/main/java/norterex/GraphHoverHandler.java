/*
 * Turns mouse activity over the graph column of a commit table into navigation. hitTest renders
 * the cell under the pointer again to reach its RefLabelIcon and the pointer's offset inside that
 * cell. A click on the node's own lane opens a parent/child menu. A click on a lane that carries
 * an actionable arrow either selects the linked commit or lists the candidates. Mouse motion runs
 * the same tests to switch to a hand cursor, saving the table's own cursor and putting it back
 * when the pointer leaves such a spot.
 */
package norterex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

final class GraphHoverHandler {
	private static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	private final BaseTable table;
	/**
	 * Holds the table's cursor from before the hand cursor was set; it is non-null only while the
	 * hand cursor is shown.
	 */
	private Cursor savedCursor;
	private final DateFormatProvider owner;

	/**
	 * Wires a new handler into the column's table; the handler is reachable only through the two
	 * listeners added here.
	 */
	public static void install(ColumnModel columns, DateFormatProvider owner) {
		BaseTable table = columns.getTable();
		GraphHoverHandler handler = new GraphHoverHandler(columns, owner);
		table.addMouseListener(new ClickListener(handler));
		table.addMouseMotionListener(new MotionListener(handler));
	}

	private GraphHoverHandler(ColumnModel columns, DateFormatProvider owner) {
		this.table = columns.getTable();
		this.owner = owner;
	}

	/**
	 * Returns null when the point is outside every cell, or when the cell's renderer does not
	 * produce a JLabel whose icon is a RefLabelIcon.
	 */
	private @Nullable HitResult hitTest(MouseEvent e) {
		Point pt = e.getPoint();
		int column = table.columnAtPoint(pt);
		int row = table.rowAtPoint(pt);
		if (column == -1 || row == -1)
			return null;

		TableCellRenderer rend = table.getCellRenderer(row, column);
		// The cell is rendered as unselected and unfocused, only to obtain the icon that would be
		// painted there.
		Component comp = rend.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
		if (!(comp instanceof JLabel))
			return null;

		Icon icon = ((JLabel) comp).getIcon();
		if (!(icon instanceof RefLabelIcon))
			return null;

		RefLabelIcon rli = (RefLabelIcon) icon;
		Rectangle rect = table.getCellRect(row, column, true);
		// Converts to cell-relative coordinates: a click at table point (130, 45) in a cell whose
		// rectangle starts at (100, 32) gives offset (30, 13).
		Point cellPoint = new Point(pt.x - rect.x, pt.y - rect.y);
		return new HitResult(rli, cellPoint, pt);
	}

	void onClick(MouseEvent e) {
		HitResult hit = hitTest(e);
		if (hit == null)
			return;

		RefLabelIcon rli = hit.item;
		Point cellPoint = hit.cellOffset;

		// The node's own lane takes precedence; only a click outside it looks for an arrow link.
		if (isWithinCell(rli.getColumn(), cellPoint, rli.getHeight())) {
			showRelationsMenu(rli, hit.mousePoint.x, hit.mousePoint.y);
		} else {
			GraphLink action = findAction(rli, cellPoint);
			if (action != null)
				showActionMenu(action, hit.mousePoint.x, hit.mousePoint.y);
		}
	}

	/**
	 * Shows the hand cursor exactly where onClick would react, on the node's lane or on a lane
	 * with an actionable link; every other case restores the saved cursor.
	 */
	void updateHover(MouseEvent e) {
		HitResult hit = hitTest(e);
		if (hit == null) {
			restoreCursor();
			return;
		}

		Point pt = e.getPoint();
		int column = table.columnAtPoint(pt);
		int row = table.rowAtPoint(pt);

		TableCellRenderer rend = table.getCellRenderer(row, column);
		Component comp = rend.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
		if (!(comp instanceof JLabel)) {
			restoreCursor();
			return;
		}

		Icon icon = ((JLabel) comp).getIcon();
		if (!(icon instanceof RefLabelIcon)) {
			restoreCursor();
			return;
		}

		RefLabelIcon rli = hit.item;
		if (isWithinCell(rli.getColumn(), hit.cellOffset, rli.getHeight()) || findAction(rli, hit.cellOffset) != null)
			showHandCursor();
		else
			restoreCursor();
	}

	/**
	 * Saves the current cursor only on the first call, so repeated moves over active spots never
	 * record the hand cursor as the one to restore.
	 */
	private void showHandCursor() {
		if (savedCursor == null)
			savedCursor = table.getCursor();

		table.setCursor(HAND_CURSOR);
	}

	void restoreCursor() {
		if (savedCursor != null) {
			table.setCursor(savedCursor);
			savedCursor = null;
		}
	}

	/**
	 * Items from getChildren are labelled Parent and items from getLines are labelled Child, with
	 * updateSeparatorState called between the two groups; no popup appears when both are empty.
	 */
	private void showRelationsMenu(RefLabelIcon rli, int x, int y) {
		MenuBuilder menu = new MenuBuilder(false);
		for (RefLabelIcon node : rli.getChildren())
			menu.addAction(new ParentChildItem("Parent", node, table, owner));

		menu.updateSeparatorState();

		for (RefLabelIcon node : rli.getLines())
			menu.addAction(new ParentChildItem("Child", node, table, owner));

		if (menu.isEmpty())
			return;

		menu.getMenu().getPopupMenu().show(table, x, y);
	}

	private void showActionMenu(GraphLink action, int x, int y) {
		// Callers pass only links returned by findAction, which already filters on isActionable.
		Assert.check(isActionable(action.getArrow()));

		JPopupMenu menu;
		ArrowType arrow = action.getArrow();
		RefLabelIcon upperPart = action.getUpperPart();
		RefLabelIcon lowerPart = action.getLowerPart();

		// Down arrows, merge arrows, and continued merge arrows that have an upper part lead to
		// parents; every remaining case must be an up arrow with a lower part, or
		// UnexpectedStateException is thrown.
		if (arrow == ArrowType.ARROW_DOWN || arrow == ArrowType.MERGE_ARROW || (arrow == ArrowType.MERGE_ARROW_CONTINUED && upperPart != null)) {
			menu = parentMenu(upperPart);

		} else {
			if (arrow != ArrowType.ARROW_UP || lowerPart == null)
				throw new UnexpectedStateException();

			menu = childMenu(lowerPart);
		}

		// A null menu means the single target was already selected.
		if (menu != null)
			menu.show(table, x, y);
	}

	/**
	 * With exactly one parent the table jumps straight to it and no menu is built; otherwise one
	 * Parent item is listed per entry.
	 */
	private @Nullable JPopupMenu parentMenu(RefLabelIcon rli) {
		List<RefLabelIcon> parents = rli.getLeftItems();
		if (parents.size() == 1) {
			TableSelections.selectItem(table, parents.get(0));
			return null;
		}

		MenuBuilder menu = new MenuBuilder(false);

		for (RefLabelIcon node : parents)
			menu.addAction(new ParentChildItem("Parent", node, table, owner));

		return menu.getMenu().getPopupMenu();
	}

	/**
	 * Mirrors parentMenu over getRightItems, using Child items.
	 */
	private @Nullable JPopupMenu childMenu(RefLabelIcon rli) {
		List<RefLabelIcon> children = rli.getRightItems();
		if (children.size() == 1) {
			TableSelections.selectItem(table, children.get(0));
			return null;
		}

		MenuBuilder menu = new MenuBuilder(false);

		for (RefLabelIcon node : children)
			menu.addAction(new ParentChildItem("Child", node, table, owner));

		return menu.getMenu().getPopupMenu();
	}

	/**
	 * Returns the first link, in getItems2 order, whose lane spans the x offset and whose arrow is
	 * actionable, or null if none does.
	 */
	private static @Nullable GraphLink findAction(RefLabelIcon rli, Point cellPoint) {
		for (GraphLink element : rli.getItems2()) {
			if (!isWithinCell(element.getLane(), cellPoint, rli.getHeight()) || !isActionable(element.getArrow()))
				continue;

			return element;
		}

		return null;
	}

	private static boolean isActionable(ArrowType arrow) {
		return arrow == ArrowType.ARROW_DOWN || arrow == ArrowType.MERGE_ARROW || arrow == ArrowType.MERGE_ARROW_CONTINUED || arrow == ArrowType.ARROW_UP;
	}

	/**
	 * Lane n spans x from n*height up to but excluding (n+1)*height; with height 16, lane 2 covers
	 * offsets 32 to 47.
	 */
	private static boolean isWithinCell(int column, Point cellPoint, int height) {
		int minX = column * height;
		return cellPoint.x >= minX && cellPoint.x < minX + height;
	}
}
