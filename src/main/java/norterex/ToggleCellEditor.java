/*
 * Renders a table column as a check box beside a styled label, with abstract hooks supplying each
 * row's icon, text, sort key and checked state. The same panel and label are reused for every row,
 * so each render call resets the box, icon and text. installToggleAction wires clicks on the box
 * and the Space key to toggle, which flips the state through setChecked and repaints.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column that shows a check box in front of each row's icon and text. Clicking the box, or Space
 * on the selected rows, toggles the rows that can be toggled.
 */
public abstract class ToggleCellEditor extends StyledLabelBase {
	private final JCheckBox checkBox = new JCheckBox();
	private final JPanel cell = new JPanel(new BorderLayout());
	private final StyledTextBuilder cellText = new StyledTextBuilder(this);

	protected ToggleCellEditor(@NotNull String title) {
		super(title);
		checkBox.setOpaque(false);
		// The label itself fills the panel's center, so the renderer returns the panel rather than
		// the label.
		cell.add(checkBox, BorderLayout.WEST);
		cell.add(this, BorderLayout.CENTER);
	}

	@Nullable
	protected abstract Icon getIcon(Object item);

	protected abstract String getSortKey(Object item);

	protected abstract void decorate(Object item, StyledTextBuilder builder);

	protected abstract void setChecked(Object item, boolean checked);

	protected abstract boolean isChecked(Object item);

	protected abstract boolean isToggleable(Object item);

	/**
	 * Orders by sort key, case ignored first; a null row or key comes first.
	 */
	protected final int compareItems(Object item1, Object item2, boolean ascending) {
		return Comparisons.compareNullableWith(item1 != null ? getSortKey(item1) : null, item2 != null ? getSortKey(item2) : null,
		                                       Comparisons.stringComparator);
	}

	@Override
	protected String getDisplayText(Object item) {
		return getSortKey(item);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		// Styling goes to both the panel and the label so their colors match; the last flag is
		// true on odd rows.
		RenderState.current().apply(cell, table.isEnabled(), selected, false, focused, table.isFocusOwner(), (row & 1) == 1);
		RenderState.current().apply(this, table.isEnabled(), selected, false, focused, table.isFocusOwner(), (row & 1) == 1);
		// The builder writes into this label, so it is cleared before and flushed after each row's
		// decorate call.
		cellText.clear();
		if (value != null) {
			checkBox.setSelected(isChecked(value));
			checkBox.setEnabled(table.isEnabled() && isToggleable(value));
			setIcon(getIcon(value));
			decorate(value, cellText);
		} else {
			checkBox.setSelected(false);
			checkBox.setEnabled(false);
			setIcon(null);
		}
		cellText.flush();
		return cell;
	}

	/**
	 * Lets the user toggle rows of the table, which must show this column.
	 */
	public void installToggleAction(@NotNull final BaseTable table) {
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				final int row = table.rowAtPoint(e.getPoint());
				final int column = table.columnAtPoint(e.getPoint());
				// Clicks outside any cell, or in a column drawn by another renderer, are ignored.
				if (row < 0 || column < 0 || table.getCellRenderer(row, column) != ToggleCellEditor.this) {
					return;
				}
				// Only a click on the box itself toggles.
				final Rectangle cellBounds = table.getCellRect(row, column, false);
				// Example: with a 20 px wide box and a cell starting at x 100, a click at 115
				// toggles and one at 125 does not.
				if (e.getX() - cellBounds.x < checkBox.getPreferredSize().width) {
					toggle(table, table.getTableModel().getRowValue(row));
				}
			}
		});
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleRows");
		table.getActionMap().put("toggleRows", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Each selected row is flipped on its own, so a mixed selection is inverted row by
				// row rather than set to one state.
				for (Iterator it = TableSelections.getSelectedItems(table).iterator(); it.hasNext(); ) {
					toggle(table, it.next());
				}
			}
		});
	}

	private void toggle(BaseTable table, Object item) {
		// Null rows, a disabled table and rows that cannot be toggled are left alone; the repaint
		// shows the new box state.
		if (item != null && table.isEnabled() && isToggleable(item)) {
			setChecked(item, !isChecked(item));
			table.repaint();
		}
	}
}
