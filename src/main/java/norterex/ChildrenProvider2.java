package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless adapter; use INSTANCE, since the constructor is private.
 */
public final class ChildrenProvider2
implements ItemsProvider,
EntryLister {

    public static final ChildrenProvider2 INSTANCE = new ChildrenProvider2();

    private ChildrenProvider2() {
    }

    public List childrenOf(RepoTreeNode node) {
        // Returns a fresh copy, unlike listOf, which hands back the node's own list.
        List result = new ArrayList(node.getChildren());
        return result;
    }

    public List listOf(RepoTreeNode node) {
        return node.getEntries();
    }

    public List getItems(Object node) {
        return this.childrenOf((RepoTreeNode) node);
    }

    public List getChildren(Object node) {
        return this.listOf((RepoTreeNode) node);
    }
}
