/*
 * Callback interface with two boolean checks, two move operations taking a target path and an int,
 * and begin and end drag hooks.
 */
package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

public interface TreeDropCallback {
    boolean canDrop(TreePath p0);

    boolean canDropAt(TreePath p0, TreePath p1, int p2);

    void moveNode(TreePath p0, TreePath p1, int p2);

    void moveNodes(List p0, TreePath p1, int p2);

    void beginDrag();

    void endDrag();
}
