package norterex;

import java.util.Iterator;
import java.util.Map;

/**
 * A NodeHandler that edits an in-memory Tree.
 */
public class EntryTreeEditor implements NodeHandler {
    private final GitSvnRepository source;
    private final CommitHash baseNode;
    private Iterator iterator;
    private TreeEntry current;
    private Tree buffer;
    private String pendingName;
    private boolean overlayMode;

    /**
     * Constructs a handler that starts without an initial tree.
     *
     * @param source The repository where the trees are read from.
     * @return The handler.
     */
    public static NodeHandler create(GitSvnRepository source) {
        return new EntryTreeEditor(source, null);
    }

    /**
     * Constructs a handler that reads its initial state from the given tree, if any.
     *
     * @param source   The repository where the trees are read from.
     * @param baseNode The reference commit for the tree, or null.
     */
    public EntryTreeEditor(GitSvnRepository source, CommitHash baseNode) {
        this.source = source;
        this.baseNode = baseNode;
        buffer = new Tree();
        // With a null baseNode the buffer starts as an empty tree without an object id.
        buffer.setObjectId(baseNode);
        if (baseNode != null)
            buffer.readTree(source, baseNode);
        buffer.setName("");
        current = buffer;
        iterator = buffer.iterator();
        overlayMode = false;
    }

    /**
     * Switch to overlay mode.
     */
    public void close() {
        // In overlay mode, getRevision returns the buffer itself and getPath returns an empty
        // path.
        overlayMode = true;
        current = buffer;
    }

    /**
     * Sorts the buffer and restarts the iteration over its entries.
     */
    public void open() {
        // open sorts by PATH_ORDER and stop sorts by TreeEntry.ORDERING, so the buffer order
        // depends on which ran last.
        buffer.sort(TreeOrders.PATH_ORDER);
        iterator = buffer.iterator();
        if (overlayMode)
            current = buffer;
        pendingName = null;
    }

    /**
     * Leaves overlay mode and advances to the next entry.
     */
    public void start() {
        overlayMode = false;
        // Past the last entry, current becomes NULL_ENTRY instead of an exception being thrown.
        current = iterator.hasNext() ? (TreeEntry)iterator.next() : TreeEntry.NULL_ENTRY;
        pendingName = null;
    }

    /**
     * Creates a handler for the tree of the current entry.
     *
     * @return The new editor.
     */
    public NodeHandler resolve() {
        // A null object id on the current entry yields an editor over an empty tree.
        return new EntryTreeEditor(source, getRevision().getObjectId());
    }

    public void setPath(String path) {
        pendingName = path;
        overlayMode = false;
    }

    public String getPath() {
        if (overlayMode)
            return "";
        else
            return pendingName;
    }

    /**
     * Properties are ignored by this editor.
     */
    public void setProperty(String name, String value) {
    }

    public void setRevision(TreeEntry entry) {
        if (overlayMode) {
            // With a pending name, the entry replaces that named child. Without one, the entry's
            // attributes and name replace the buffer's own. open() then re-sorts, sets current
            // back to the buffer and clears pendingName.
            if (pendingName != null) {
                buffer.removeByName(pendingName);
                if (entry != TreeEntry.NULL_ENTRY) {
                    // Removing by the entry's own name as well leaves at most one child with that
                    // name.
                    buffer.removeByName(entry.getName());
                    buffer.addEntry(entry);
                }
                current = entry;
            } else {
                Map map = buffer.getAttributes();
                map.clear();
                map.putAll(entry.getAttributes());
                buffer.setName(entry.getName());
            }
            open();
        } else {
            buffer.removeByName(pendingName);
            if (entry != TreeEntry.NULL_ENTRY) {
                buffer.removeByName(entry.getName());
                buffer.addEntry(entry);
            }
            current = entry;
        }
    }

    public void flush() {
        // setPath must have been called first. A MutableFileNode is then added under that name.
        SvnDiagnostics.requireNonNull(pendingName);
        buffer.addEntry(new MutableFileNode(pendingName, false));
    }

    public TreeEntry getRevision() {
        if (overlayMode) {
            return buffer;
        } else {
            if (pendingName == null)
                return current;
            else {
                // The entry is looked up again on every call, so the result reflects earlier
                // setRevision changes.
                current = buffer.findByName(pendingName);
                if (current == null)
                    current = TreeEntry.NULL_ENTRY;
                return current;
            }
        }
    }

    public CommitHash getConflict() {
        // An empty buffer gives null instead of writing a tree.
        if (buffer.isEmpty())
            return null;
        else
            return buffer.writeTreeSkipping(source, true);
    }

    public void stop() {
        buffer.sort(TreeEntry.ORDERING);
    }

    public NodeHandler getChild() {
        // The child starts from the same baseNode, not from the current entry.
        return new EntryTreeEditor(source, baseNode);
    }
}
