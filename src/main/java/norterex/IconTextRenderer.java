package norterex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import org.jetbrains.annotations.Nullable;

/**
 * List renderer that shows each item as a text with an optional icon.
 */
public abstract class IconTextRenderer extends DefaultListCellRenderer {
	@Nullable
	protected abstract String getText(Object item);

	/**
	 * The item's icon; none by default.
	 */
	@Nullable
	protected Icon getIcon(Object item) {
		return null;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String text = value != null ? getText(value) : null;
		setText(text != null ? text : " ");
		setIcon(value != null ? getIcon(value) : null);
		return this;
	}
}
