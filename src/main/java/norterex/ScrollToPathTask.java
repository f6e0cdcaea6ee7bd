/*
 * Event-thread step of a scheduled scroll. It repaints the previous path, scrolls the new path
 * plus the helper's margin into view, records that path, and starts the repaint timer. A null path
 * stops the timer instead.
 */
package norterex;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

class ScrollToPathTask implements Runnable {
    final TreePath path;
    final TreeRepaintHelper owner;

    ScrollToPathTask(TreeRepaintHelper owner, TreePath path) {

        this.owner = owner;
        this.path = path;

    }

    @Override
    public void run() {

        // Runs before lastScrolledPath is replaced, so the old path's area is repainted.
        owner.repaintLastPath();

        owner.lastScrolledPath = null;
        if (path == null) {
            owner.scrollTimer.stop();
            return;
        }

        // With no margin set, the path is recorded and repainted but not scrolled to.
        if (owner.scrollMargin != null) {
            Rectangle bounds = owner.tree.getPathBounds(path);
            if (bounds != null) {
                bounds.grow(owner.scrollMargin.width, owner.scrollMargin.height);
                owner.tree.scrollRectToVisible(bounds);
            }
        }
        owner.lastScrolledPath = path;
        owner.scrollTimer.start();
    }
}
