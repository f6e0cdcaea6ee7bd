/*
 * Supplies the three colors that Side passes to Palette, in an order that differs per side.
 */
package norterex;

import java.awt.Color;

public interface ColorScheme {

    public Color getBackground();

    public Color getForeground();

    public Color getHighlight();

}
