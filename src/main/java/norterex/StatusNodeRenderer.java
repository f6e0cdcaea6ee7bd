/*
 * Tree cell renderer taking icon and text from StatusNode values and returning null for both on
 * any other value.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public final class StatusNodeRenderer extends TreeCellRendererBase {
  @Nullable
  @Override
  protected Icon getNodeIcon(Object value, boolean selected, boolean expanded) {
    return value instanceof StatusNode ? ((StatusNode) value).getIcon() : null;
  }

  @Nullable
  @Override
  protected String getNodeText(Object value) {
    return value instanceof StatusNode ? ((StatusNode) value).getLabel() : null;
  }
}
