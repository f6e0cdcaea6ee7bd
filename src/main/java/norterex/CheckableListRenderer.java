/*
 * Abstract list cell renderer whose subclasses decide per item whether it is checkable, whether it
 * is checked and which text it shows. Checkable rows reuse a single RendererCheckItem. All other
 * rows reuse this label, which carries a blank icon of check-icon size so that the texts of both
 * kinds of row line up. Colors and borders come from the look and feel once, when the renderer is
 * constructed, and are applied to whichever component is returned.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * List cell renderer that shows checkable items as check box menu items and all others as
 * plain labels.
 */
@SuppressWarnings({"rawtypes"})
public abstract class CheckableListRenderer extends BaseLabel implements ListCellRenderer
{
	// Sized from the look and feel's radio check icon so plain rows reserve the same space as
	// check rows; null when the look and feel has no such icon.
	private final Icon checkIcon;

	private final JCheckBoxMenuItem checkItem = new RendererCheckItem(this);

	private final Border focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");
	// Same insets as the focus border but invisible, so a cell's text does not shift when focus
	// moves to or from it.
	private final Border emptyBorder = focusBorder == null ? null : new EmptyBorder(focusBorder.getBorderInsets(this));

	private final Color selectionBackground = UIManager.getColor("List.selectionBackground");
	private final Color background = UIManager.getColor("List.background");
	private final Color selectionForeground = UIManager.getColor(
		Platform.isMac() ? "MenuItem.selectionForeground" : "List.selectionForeground");
	private final Color foreground = UIManager.getColor("List.foreground");

	protected abstract boolean isCheckable(Object item);

	protected abstract boolean isChecked(Object item);

	protected abstract String getText(Object item);

	public CheckableListRenderer()
	{
		super();

		final Icon tempIcon = UIManager.getIcon("RadioButtonMenuItem.checkIcon");
		checkIcon = tempIcon == null ? null : new IconFactory(tempIcon.getIconHeight(), tempIcon.getIconWidth());

		// On Mac both components are transparent and use a 10-pixel gap between icon and text;
		// elsewhere only the label is made opaque.
		if(Platform.isMac())
		{
			checkItem.setOpaque(false);
			setOpaque(false);

			checkItem.setIconTextGap(10);
			setIconTextGap(10);
		}
		else
		{
			setOpaque(true);
		}
	}

	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
	{
		final Object item = value;

		/* checkable items in the list use the check item */
		final JComponent result;
		// A JComboBox renders its displayed value with index -1; that value is always shown as a
		// plain label without the check icon.
		if(index >= 0 && isCheckable(item))
		{
			result = checkItem;
			checkItem.setSelected(isChecked(item));
			checkItem.setText(getText(item));
		}
		else
		{
			result = this;
			setText(getText(item));
			setIcon(index >= 0 ? checkIcon : null);
		}
		// Both colors and the border are set on every call, because the same component instances
		// are reused for every row.
		result.setBackground(isSelected ? selectionBackground : background);
		result.setForeground(isSelected ? selectionForeground : foreground);
		result.setBorder(cellHasFocus ? focusBorder : emptyBorder);

		return result;
	}

	// no custom tool tip texts
	public String getToolTipText()
	{
		return null;
	}
}
