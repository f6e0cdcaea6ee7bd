/*
 * Predicate on tree paths; TreeDragSource starts a drag only for paths it accepts.
 */
package norterex;

import javax.swing.tree.TreePath;

public interface TreePathFilter {
    boolean accept(TreePath p0);
}
