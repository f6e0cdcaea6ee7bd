/*
 * Declares the colors a graph view asks for when it paints lines, lanes, dots, branch labels,
 * rows, the background and text. Each color is picked from the refs involved and from flags such
 * as selection and focus.
 */
package norterex;

import java.awt.Color;

public interface GraphColors {
    Color getLineColor(RefLabelIcon ref, RefLabelIcon highlighted, boolean focusOwner, boolean selected);
    
    Color getLaneColor(RefLabelIcon ref, NodeRef ref1, boolean selected);

    Color getDotColor(RefLabelIcon ref, boolean selected);

    Color getBranchColor(RefLabelIcon ref, boolean selected, boolean focusOwner);

    Color getRowColor(RefLabelIcon ref, boolean selected, boolean focusOwner, boolean even);
    
    Color getBackground(boolean ref);

    Color getTextColor(RefLabelIcon ref, boolean justGroup, boolean focusOwner);

    Color getSelectedTextColor(RefLabelIcon label, boolean highlighted, boolean focused, boolean hasFocus);
}
