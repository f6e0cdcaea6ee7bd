package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A view for an icon (overlay).
 */
public abstract class IconCellRenderer extends StyledLabelBase implements TableCellRenderer, ColumnSpec {
    //~ Instance fields --------------------------------------------------------------------------

    private final StyledTextBuilder state = new StyledTextBuilder( this );
    private final String key;

    /**
     * One instance draws every cell; these flags hold the state of the most recent render call.
     */
    private boolean enabled;
    private boolean selected;
    private boolean focused;
    private boolean tableFocused;

    //~ Constructors -----------------------------------------------------------------------------

    /**
     * Creates a new IconCellRenderer object.
     *
     * @param columns the columns to register at
     * @param key a unique key
     */
    protected IconCellRenderer( Columns columns, String key ) {
        columns.register( this );
        setHorizontalTextPosition( SwingConstants.RIGHT );
        this.key = key;
    }

    //~ Methods ----------------------------------------------------------------------------------

    public abstract void applyState( Object aState, StyledTextBuilder aStateBuilder );

    @Override
    public final String getName() {
        return key;
    }

    @Override
    public final TableCellRenderer getRenderer() {
        if ( this == null ) {
            // Explicit check for NotNull
            throw new IllegalStateException( "@NotNull method must not return null" );
        }

        return this;
    }

    @Override
    public SortAdjuster getSortAdjuster() {
        return null;
    }

    @Override
    public final Component getTableCellRendererComponent( JTable aTable, 
                                                          Object aValue, 
                                                          boolean aSelected, 
                                                          boolean aFocused, int aRow, 
                                                          int aColumn ) {
        selected = aSelected;
        focused = aFocused;
        enabled = aTable.isEnabled();
        tableFocused = aTable.isFocusOwner();

        // The last argument is true for odd rows.
        RenderState.current().apply( this, enabled, selected, false, focused, tableFocused, 
                                     ( ( aRow & 1 ) == 1 ) );

        Object tableValue = aValue;
        // The icon is set before the value is applied, and the tooltip is set per value.
        setIcon( getValueIcon( tableValue ) );

        applyValue( tableValue );
        setToolTipText( getTooltipText( tableValue ) );

        return this;
    }

    /**
     * Renders the prototype content and returns its preferred height.
     */
    @Override
    public int getPriority() {
        // Measures a prototype cell; the renderer keeps this content until the next render call.
        setIcon( getDefaultIcon() );
        setText( getDefaultText() );

        // All state flags are false, so the measured height does not depend on selection or focus.
        RenderState.current().apply( this, false, false, false, false, false, false );

        return getPreferredSize().height;
    }

    /**
     * Returns the default icon to get along with
     *
     * @return The default icon or <code>null</code>
     */
    protected Icon getDefaultIcon() {
        return null;
    }

    /**
     * Returns the default text to get along with
     *
     * @return The default text, never <code>null</code>
     */
    protected String getDefaultText() {
        return "Prototype";
    }

    /**
     * Returns the color depending on the current focused/ enabled state.
     *
     * @return the color
     *
     * @see RenderState
     */
    protected Color getStateColor() {
        // The colour follows the flags stored by the last render call.
        return RenderState.current().colorFor( enabled, selected, focused );
    }

    /**
     * Whether the corresponding table is enabled or not
     *
     * @return <code>true</code> for enabled
     */
    protected final boolean isEnabledState() {
        return enabled;
    }

    /**
     * Whether the corresponding table is focused or not
     *
     * @return <code>true</code> for focused
     */
    protected final boolean isTableFocused() {
        return tableFocused;
    }

    /**
     * Whether the cell has the focus
     *
     * @return <code>true</code> for focused
     */
    protected final boolean isFocused() {
        return focused;
    }

    /**
     * Whether the corresponding row is selected or not
     *
     * @return <code>true</code> for selected
     */
    protected final boolean isRowSelected() {
        return selected;
    }

    /**
     * Returns the tooltip to be displayed
     *
     * @param aValue the cell-value
     *
     * @return the tooltip for that value
     */
    protected String getTooltipText( Object aValue ) {
        return null;
    }

    /**
     * Returns the icon reflecting the status
     *
     * @param aValue the value to evaluate
     *
     * @return the icon for that value
     */
    protected Icon getValueIcon( Object aValue ) {
        return UiUtils.iconOf( aValue );
    }

    /**
     * Applies the given value to the label.
     *
     * @param aValue the value to apply, may be <code>null</code>
     */
    private void applyValue( Object aValue ) {
        // Clearing first keeps text from the previous cell out of this one; a null value skips
        // applyState, so only the cleared state is flushed.
        state.clear();

        if ( aValue != null ) {
            applyState( aValue, state );
        }

        state.flush();
    }
}
