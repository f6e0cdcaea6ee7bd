/*
 * Adapts a NodeRenderer to tree cells by unwrapping each ObjectNode to its value before delegating
 * icons, styled details and text. A node that is not an ObjectNode gets no icon, the details
 * "Unknown node" and no text. Text is produced only while the options condition holds; otherwise
 * getText returns null.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class NodeTreeCellRenderer
        extends StyledTreeCellRenderer {
    @NotNull
    private final NodeRenderer renderer;

    @NotNull
    private final Condition options;

    public NodeTreeCellRenderer(@NotNull NodeRenderer renderer, @NotNull Condition options) {
        this.renderer = renderer;
        this.options = options;
    }

    @Override
    protected Icon getDefaultIcon() {
        return this.renderer.getDefaultIcon();
    }

    @Override
    protected Icon getIcon(Object node, boolean expanded, boolean leaf) {
        Object realNode = this.unwrapNode(node);
        return realNode == null ? null : this.renderer.getIcon(realNode, expanded, leaf);
    }

    @Override
    protected void renderDetails(Object node, StyledTextBuilder builder) {
        Object realNode = this.unwrapNode(node);
        if (realNode == null) {
            builder.append("Unknown node");
        } else {
            this.renderer.renderDetails(realNode, this.getColor(), builder);
        }
    }

    @Override
    protected String getText(Object node) {
        if (!this.options.test()) {
            return null;
        }

        Object realNode = this.unwrapNode(node);
        // describe receives a fresh builder on each call, and its return value becomes the cell
        // text.
        return realNode == null ? null : this.renderer.describe(new StringBuilder(), realNode);
    }

    private Object unwrapNode(Object node) {
        return node instanceof ObjectNode ? ((ObjectNode) node).getValue() : null;
    }
}
