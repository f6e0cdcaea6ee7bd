/*
 * Drop location that also carries a target tree path and an integer index.
 */
package norterex;

import javax.swing.tree.TreePath;

interface TreeDropLocation extends DropTargetLocation {
    TreePath getPath();

    int getIndex();
}
