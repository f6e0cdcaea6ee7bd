package norterex;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Supplies the rendering methods for the tree node values.
 */
public interface NodeRenderer {
    public Icon getDefaultIcon();

    public Icon getIcon(Object obj, boolean expanded, boolean leaf);

    public void renderDetails(Object obj, Color color, StyledTextBuilder builder);

    /**
     * Receives a fresh builder on every call; the result is used as the node's text.
     */
    public String describe(StringBuilder builder, Object obj);
}
