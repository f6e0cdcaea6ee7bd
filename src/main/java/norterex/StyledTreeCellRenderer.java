package norterex;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * Decorates the styled tree cell renderer of JIDE with an icon per node and styled text built
 * by renderDetails. The plain text of getText becomes the tooltip.
 */
public abstract class StyledTreeCellRenderer extends com.jidesoft.tree.StyledTreeCellRenderer {
	private final StyledTextBuilder builder = new StyledTextBuilder( this );

	protected abstract Icon getDefaultIcon();

	/**
	 * Null falls back to getDefaultIcon.
	 */
	protected abstract Icon getIcon( Object node, boolean expanded, boolean leaf );

	protected abstract void renderDetails( Object node, StyledTextBuilder builder );

	protected abstract String getText( Object node );

	@Override
	protected void customizeStyledLabel( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
	                                     int row, boolean focus ) {
		super.customizeStyledLabel( tree, value, sel, expanded, leaf, row, focus );
		// Drops the previous cell's text and style ranges before this node is rendered.
		builder.clear();
		renderDetails( value, builder );
		builder.flush();
		final Icon icon = getIcon( value, expanded, leaf );
		setIcon( icon != null ? icon : getDefaultIcon() );
		setToolTipText( getText( value ) );
	}

	/**
	 * Color for secondary text: the selection text color on selected rows, otherwise the disabled
	 * label color.
	 */
	protected final Color getColor() {
		return selected ? getTextSelectionColor() : UIManager.getColor( "Label.disabledForeground" );
	}
}
