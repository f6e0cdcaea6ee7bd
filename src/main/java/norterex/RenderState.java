package norterex;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;

/**
 * Colors and border of a table cell renderer for a cell state, read from the look and feel's
 * table defaults on every call, so a look and feel change applies at once.
 */
public final class RenderState {
    private static final RenderState INSTANCE = new RenderState();
    private static final Border noFocusBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    private RenderState() {
    }

    @NotNull
    public static RenderState current() {
        return INSTANCE;
    }

    /**
     * Makes c opaque and gives it the background, foreground and border of the state. Unselected
     * odd rows use the striped background when the look and feel defines one.
     */
    public void apply( @NotNull JComponent c, boolean enabled, boolean selected, boolean dropTarget, boolean focused,
                       boolean tableFocused, boolean oddRow ) {
        Color background;
        if ( dropTarget ) {
            background = color( "Table.dropCellBackground", "Table.selectionBackground" );
        }
        else if ( selected ) {
            background = tableFocused ? UIManager.getColor( "Table.selectionBackground" )
                                      : color( "Table.selectionBackgroundUnFocused", "Table.selectionBackground" );
        }
        else if ( oddRow ) {
            background = color( "Table.backgroundStriped", "Table.background" );
        }
        else {
            background = UIManager.getColor( "Table.background" );
        }
        c.setOpaque( true );
        c.setBackground( background );
        c.setForeground( colorFor( enabled, selected, tableFocused ) );
        final Border focusBorder = UIManager.getBorder( "Table.focusCellHighlightBorder" );
        c.setBorder( focused && focusBorder != null ? focusBorder : noFocusBorder );
    }

    /**
     * Text color: disabled text for a disabled table, the selection foreground (focused or not)
     * for selected rows, else the table foreground.
     */
    public Color colorFor( boolean enabled, boolean selected, boolean focused ) {
        if ( !enabled ) {
            return color( "Label.disabledForeground", "textInactiveText" );
        }
        if ( selected ) {
            return focused ? UIManager.getColor( "Table.selectionForeground" )
                           : color( "Table.selectionForegroundUnFocused", "Table.selectionForeground" );
        }
        return UIManager.getColor( "Table.foreground" );
    }

    private static Color color( String key, String fallbackKey ) {
        final Color c = UIManager.getColor( key );
        return c != null ? c : UIManager.getColor( fallbackKey );
    }
}
