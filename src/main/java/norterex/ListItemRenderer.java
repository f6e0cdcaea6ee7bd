package norterex;

import com.jidesoft.list.StyledListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Decorates 'StyledListCellRenderer' with support for multi-colored items.
 * Convenient API which encapsulated support for styled text.
 */
public abstract class ListItemRenderer extends StyledListCellRenderer {
	public ListItemRenderer() {
		// One builder per renderer is reused for every cell and reset on each call.
		styledBuilder = new StyledTextBuilder( this );
	}

	/**
	 * Returns rendering for non-null objects.
	 * Implementers should use
	 * 'StyledTextBuilder.setFontStyle' or 'StyledTextBuilder.setColor' to set styles.
	 * Can rely on the fact that 'clearStyleRanges' has been called before.
	 */
	abstract protected void renderItem(
		Object item, boolean enabled, @NotNull StyledTextBuilder builder );
	@Override
	protected void customizeStyledLabel(
		JList list, Object item, int index, boolean isSelected, boolean cellHasFocus ) {
		// Drops the previous cell's text and style ranges, which renderItem relies on.
		styledBuilder.clear();
		if ( item != null ) {
			renderItem( item, list.isEnabled(), styledBuilder );
		}
		else {
			// A null item shows fixed placeholder text without style.
			styledBuilder.append( getEmptyText() );
		}
		// Sets the label text and the last segment; the label shows nothing new without it.
		styledBuilder.flush();
	}
	private String getEmptyText() {
		return "Nothing to select"; // TODO enable customization
	}
	private final StyledTextBuilder styledBuilder;
}
