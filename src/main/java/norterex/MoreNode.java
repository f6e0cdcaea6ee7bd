/*
 * Iconless "..." child marking where CommandNode dropped older messages.
 */
package norterex;

import javax.swing.Icon;

final class MoreNode extends StatusNode {
  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public String getLabel() {
    return "...";
  }
}
