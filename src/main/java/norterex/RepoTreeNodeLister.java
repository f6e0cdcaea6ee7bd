/*
 * Stateless singleton that adapts RepoTreeNode to two listing interfaces: getItems returns copies
 * of child nodes, and getChildren returns file entries.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class RepoTreeNodeLister
implements ItemsProvider,
EntryLister {

    public static final RepoTreeNodeLister INSTANCE = new RepoTreeNodeLister();

    private RepoTreeNodeLister() {
    }

    public List childrenOf(RepoTreeNode node) {
        // Returns a fresh copy, unlike entriesOf, which hands back the node's own list.
        List result = new ArrayList(node.getChildren());
        return result;
    }

    public List entriesOf(RepoTreeNode node) {
        return node.getEntries();
    }

    public List getItems(Object node) {
        return this.childrenOf((RepoTreeNode) node);
    }

    /**
     * Returns the node's file entries, not its child nodes.
     */
    public List getChildren(Object node) {
        return this.entriesOf((RepoTreeNode) node);
    }
}
