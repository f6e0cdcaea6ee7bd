/*
 * Leaf that shows one MessageEntry's text. Error entries get the warning icon, and other entries
 * get an IconFactory of the same width and height, so both kinds start at the same text offset.
 */
package norterex;

import javax.swing.Icon;

final class MessageNode extends StatusNode {
  private static final Icon warningIcon;
  private static final Icon placeholderIcon;
  private final MessageEntry entry;

  public MessageNode(MessageEntry entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.entry = entry;
    }
  }

  @Override
  public Icon getIcon() {
    return this.entry.isError() ? warningIcon : placeholderIcon;
  }

  @Override
  public String getLabel() {
    return this.entry.getText();
  }

  static {
    warningIcon = AppIcons.getWarningIcon();
    placeholderIcon = new IconFactory(warningIcon.getIconWidth(), warningIcon.getIconHeight());
  }
}
