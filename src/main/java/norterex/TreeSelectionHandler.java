/*
 * Reloads the panel's table on every tree selection change. The scroll flag is false only when
 * both lead paths exist and the new one is the old one or one of its ancestors, for example when
 * moving from /root/a/b up to /root/a; the table then scrolls to the top instead of using the
 * conditional scroll.
 */
package norterex;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements TreeSelectionListener {
    final FilterTreePanel panel;

    TreeSelectionHandler(FilterTreePanel panel) {
        this.panel = panel;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath oldPath = e.getOldLeadSelectionPath();
        TreePath newPath = e.getNewLeadSelectionPath();
        this.panel.setEnabledAndFocus(oldPath == null || newPath == null || !newPath.isDescendant(oldPath));
    }
}
