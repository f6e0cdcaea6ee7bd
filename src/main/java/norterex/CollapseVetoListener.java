/*
 * Stops a tree node from collapsing while its command is still running, and never blocks
 * expansion. treeWillCollapse throws ExpandVetoException only when the collapsing node is a
 * CommandNode whose isRunning is true; nodes of any other type collapse freely.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class CollapseVetoListener implements TreeWillExpandListener {
    final OutputComponent parent;

    CollapseVetoListener(OutputComponent outputComponent) {
        this.parent = outputComponent;
    }

    public void treeWillExpand(TreeExpansionEvent event) {
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        Object target = event.getPath().getLastPathComponent();
        if (!(target instanceof CommandNode)) return;
        if (((CommandNode)target).isRunning()) throw new ExpandVetoException(event);
    }
}
