/*
 * Lets the default renderer set colors, selection and focus, then replaces its icon and text with
 * the subclass's answers.
 */
package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * Tree renderer whose subclasses only name the icon and text of each value.
 */
public abstract class TreeCellRendererBase extends DefaultTreeCellRenderer {
  @Nullable
  protected abstract Icon getNodeIcon(Object value, boolean selected, boolean expanded);

  @Nullable
  protected abstract String getNodeText(Object value);

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus) {
    // The super call must come first because it sets its own icon and text, which the next two
    // lines overwrite; a null answer leaves the cell without that icon or text.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    setIcon(getNodeIcon(value, selected, expanded));
    setText(getNodeText(value));
    return this;
  }
}
