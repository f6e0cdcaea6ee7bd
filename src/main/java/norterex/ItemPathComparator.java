package norterex;

import java.util.Comparator;

/**
 * Single stateless comparator that orders VcsItems by path using RepoPathUtils.PATH_ORDER.
 * VcsDirectoryNode.getChildItems uses it to sort child items.
 */
class ItemPathComparator implements Comparator {
    public static final ItemPathComparator INSTANCE;
    
    private ItemPathComparator() {
    }
    
    public int compareByPath(final VcsItem a, final VcsItem b) {
        return RepoPathUtils.PATH_ORDER.compare(a.getPath(), b.getPath());
    }
    
    public int compare(final Object o1, final Object o2) {
        // Any argument that is not a VcsItem causes a ClassCastException.
        return this.compareByPath((VcsItem)o1, (VcsItem)o2);
    }
    
    static {
        INSTANCE = new ItemPathComparator();
    }
}
