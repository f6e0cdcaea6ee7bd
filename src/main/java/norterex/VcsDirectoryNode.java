package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Directory node in the repository tree. It holds an optional item, its path, its RepoNode
 * context, a linked flag, a mutable parent, and lists of child items and subdirectories. Both
 * lists are sorted by path lazily, on the next read after a change, tracked by two flags.
 * itemsSorted tracks subdirectory order and directoriesSorted tracks child item order. Most list
 * access is synchronized on the node.
 */
class VcsDirectoryNode {
    private final VcsItem item;
    private final RepoPath path;
    private final List childItems;
    private final List subDirectories;
    private final RepoNode context;
    private final boolean linked;
    private VcsDirectoryNode parent;
    private boolean itemsSorted;
    private boolean directoriesSorted;
    
    /**
     * The root node has no parent, is linked, and uses ROOT as its path. Both the item and the
     * context must be at the root path.
     */
    public static VcsDirectoryNode create(final VcsItem item, final RepoNode context) {
        Assert.check(item.getPath().isRoot());
        Assert.check(context.getPath().equals(item.getPath()));
        return new VcsDirectoryNode(null, context, true, item, RepoPath.ROOT);
    }
    
    /**
     * The node's path is taken from the item.
     */
    public static VcsDirectoryNode createChild(final VcsDirectoryNode parent, final RepoNode context, final boolean linked, final VcsItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        return new VcsDirectoryNode(parent, context, linked, item, item.getPath());
    }
    
    /**
     * Builds a node with no item, so requireItem fails on it.
     */
    public static VcsDirectoryNode createChildDirectory(final VcsDirectoryNode parent, final RepoNode context, final boolean linked, final RepoPath path) {
        return new VcsDirectoryNode(parent, context, linked, null, path);
    }
    
    /**
     * Every node must carry an item, or requireItem's assertion fails.
     */
    public static List getItems(final List nodes) {
        final List items = new ArrayList();
        for (final VcsDirectoryNode node : (List<VcsDirectoryNode>) nodes) {
            items.add(node.requireItem());
        }
        return items;
    }
    
    private VcsDirectoryNode(final VcsDirectoryNode parent, final RepoNode context, final boolean linked, final VcsItem item, final RepoPath path) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.childItems = new ArrayList();
        this.subDirectories = new ArrayList();
        // A given item must have exactly the node's path.
        Assert.check(item == null || item.getPath().equals(path));
        this.parent = parent;
        this.context = context;
        this.linked = linked;
        this.item = item;
        this.path = path;
    }
    
    @Override
    public String toString() {
        return "Directory " + this.getPath() + DebugSupport.describe(this);
    }
    
    public VcsItem getItem() {
        return this.item;
    }
    
    public VcsItem requireItem() {
        Assert.check(this.item);
        return this.item;
    }
    
    public RepoPath getPath() {
        return this.path;
    }
    
    public FileLocator getStore() {
        return this.context.getFileLocator();
    }
    
    public VcsDirectoryNode getParent() {
        return this.parent;
    }
    
    public RepoNode getContext() {
        return this.context;
    }
    
    public boolean isLinked() {
        return this.linked;
    }
    
    /**
     * Sorts on the first read after addChild and returns a read-only view over the live list, not
     * a copy.
     */
    public synchronized List<VcsDirectoryNode> getSubDirectories() {
        if (!this.itemsSorted) {
            Collections.sort(this.subDirectories, DirectoryPathComparator.INSTANCE);
            this.itemsSorted = true;
        }
        return Collections.unmodifiableList(this.subDirectories);
    }
    
    /**
     * Returns whether the contents changed. List.equals counts order, so the same items in a new
     * order give true. Child items are marked for resorting.
     */
    public synchronized boolean setItems(final List newItems) {
        final ArrayList list = new ArrayList(newItems);
        final boolean result = !this.childItems.equals(list);
        this.childItems.clear();
        this.childItems.addAll(list);
        this.directoriesSorted = false;
        return result;
    }
    
    public void setParent(final VcsDirectoryNode parent) {
        this.parent = parent;
    }
    
    /**
     * The child must already point to this node, and its path's parent must equal this path.
     * Duplicates are not checked.
     */
    synchronized boolean addChild(final VcsDirectoryNode child) {
        Assert.check(child.getParent() == this);
        Assert.check(child.getPath().getParent().equals(this.path));
        final boolean result = this.subDirectories.add(child);
        this.itemsSorted = false;
        return result;
    }
    
    public synchronized List<VcsItem> getChildItems() {
        if (!this.directoriesSorted) {
            Collections.sort(this.childItems, ItemPathComparator.INSTANCE);
            this.directoriesSorted = true;
        }
        return Collections.unmodifiableList(this.childItems);
    }
    
    /**
     * Removes by equals and returns false when the child is absent. Does not affect sort order.
     */
    public synchronized boolean removeChild(final VcsDirectoryNode child) {
        return this.subDirectories.remove(child);
    }
    
    /**
     * Linear scan for the first item whose last path name equals name; returns null if none. Does
     * not sort.
     */
    public synchronized VcsItem findItem(final String name) {
        for (int i = 0; i < this.childItems.size(); ++i) {
            final VcsItem e = (VcsItem)this.childItems.get(i);
            if (e.getPath().getName().equals(name)) {
                return e;
            }
        }
        return null;
    }
    
    /**
     * The item's path must lie directly under this node.
     */
    synchronized void addItem(final VcsItem item) {
        Assert.check(item.getPath().getParent().equals(this.path));
        this.directoriesSorted = false;
        this.childItems.add(item);
    }
    
    /**
     * Swaps the item in place at old's position, and returns false when old is not present.
     */
    public synchronized boolean replaceItem(final VcsItem old, final VcsItem item) {
        Assert.check(item.getPath().getParent().equals(this.path));
        final int pos = this.childItems.indexOf(old);
        if (pos < 0) {
            return false;
        }
        this.childItems.set(pos, item);
        return true;
    }
}
