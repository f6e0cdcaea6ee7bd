/*
 * Helpers for a filterable object tree: gather the values behind selected nodes, choose the tree
 * node to select for a set of values, and build the file view and the filter layout. Selection
 * takes two steps. findSelectedAncestor walks the value hierarchy to the deepest container
 * covering the selection, then findNode looks under the panel's selected node for the tree node
 * holding that container.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public final class TreeUtils
{
    /**
     * An empty selection gives an immutable empty set; otherwise a new set in which values
     * repeated across nodes collapse into one.
     */
    public static Set getSelectedValues(FilterTreePanel panel)
    {
        List nodes = TreeSelectionUtil.getSelectedNodes(panel.getTree());
        Set result;

        if (nodes.isEmpty())
        {
            result = Collections.emptySet();
        }
        else
        {
            result = new HashSet(nodes.size());
            Iterator iter = nodes.iterator();

            while (iter.hasNext())
            {
                ObjectNode node = (ObjectNode) iter.next();
                result.add(node.getValue());
            }
        }

        return result;
    }

    /**
     * Example: with a selected entry under item A and another under item B, both recursions return
     * their own item, so the container is returned. With matches only under A, the result is A or
     * a container below it.
     */
    public static Object findSelectedAncestor(Object container, Set selection, ItemsProvider itemsProvider, EntryLister lister)
    {
        // if any of the children is selected then return the container
        Iterator childIt = lister.getChildren(container).iterator();

        while (childIt.hasNext())
        {
            if (selection.contains(childIt.next()))
                return container;
        }

        // search the items recursively; if matches are found below different
        // items, the container is their common ancestor
        Iterator itemIt = itemsProvider.getItems(container).iterator();

        Object selected = null;

        while (itemIt.hasNext())
        {
            Object innerContainer = itemIt.next();
            Object result = findSelectedAncestor(innerContainer, selection, itemsProvider, lister);

            // Results are compared by identity, so equal but distinct objects from different items
            // still count as different.
            if (result != null)
            {
                if (selected != null && selected != result)
                    return container;

                selected = result;
            }
        }

        return selected;
    }

    public static void selectNode(Object container, Set selection, FilterTreePanel panel, ItemsProvider itemsProvider, EntryLister lister, boolean transferFocus)
    {
        // The container argument is replaced by the ancestor found; with no selected entry below
        // it, nothing happens.
        container = findSelectedAncestor(container, selection, itemsProvider, lister);

        if (container == null)
            return;

        // Only the subtree under the currently selected node is searched, so a container outside
        // it leaves the selection unchanged.
        ObjectNode node = findNode(panel.getSelectedNode(), container);

        if (node == null)
            return;

        TreeSelectionUtil.setSelectedNode(panel.getTree(), node);

        // move the focus to the tree if requested
        if (transferFocus)
            panel.getTree().requestFocusInWindow();
    }

    public static SearchBarPanel createFileView(String menuId, FilterTreePanel panel, LayoutModel settings, JComponent statusBar, FocusTracker focusTracker)
    {
        if (menuId == null)
            throw new IllegalArgumentException("menuId");

        if (panel == null)
            throw new IllegalArgumentException("panel");

        if (focusTracker == null)
            throw new IllegalArgumentException("focusTracker");

        JScrollPane fileView = panel.getTableScroll();
        // Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
        fileView.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        SearchBarPanel filteredFilesPanel = SearchBarPanel.create(menuId, "Files", statusBar, fileView, Collections.singleton(panel.getTable()), Collections.singleton(panel.getFilterComponent()), settings, focusTracker);

        return filteredFilesPanel;
    }

    /**
     * One row and three columns: the filter panel sits in column 0, rightSplit in the last column,
     * and the gap column between them stays empty.
     */
    public static JComponent createLayout(JComponent rightSplit, FilterTreePanel left)
    {
        final JComponent leftComp = left.getFilterPanel();

        TableLayoutBuilder builder = new TableLayoutBuilder();
        builder.addColumnNoStretch();
        builder.addHorizontalGapColumn();
        builder.addColumnNoStretch();
        builder.addRow();
        builder.add(leftComp, 0, 0, 1, 1, false, true, false, true);
        builder.add(rightSplit, 0, 2, 1, 1, false, true, false, true);
        JComponent layout = builder.getContainer();
        layout.setOpaque(false);
        return layout;
    }

    /**
     * Depth-first search that matches values by identity, not equals, and returns the first match
     * in child order, or null.
     */
    private static ObjectNode findNode(ObjectNode root, Object testValue)
    {
        if (root.getValue() == testValue)
            return root;

        Iterator itemIt = root.getChildren().iterator();

        while (itemIt.hasNext())
        {
            ObjectNode child = (ObjectNode) itemIt.next();
            ObjectNode node = findNode(child, testValue);

            if (node != null)
                return node;
        }

        return null;
    }
}
