/*
 * Steps through several trees side by side, one slot per tree, like a merge. Each advance refills
 * the dirty slots from their NodeHandler and picks the smallest present revision by
 * context.comparator. It then flags every slot equal to that revision as done. fork builds a child
 * walker over the subtrees of the current entries, linked back through parent.
 */
package norterex;

import java.util.List;

class BranchWalker
{
    final TreeWalker context;
    private int size;
    /**
     * Per-slot state: entries holds each slot's handler and revisions its current entry. done
     * marks whether that entry belongs to the current step, and dirty marks whether the slot must
     * be refilled before the next comparison.
     */
    NodeHandler[] entries;
    boolean[] done;
    boolean[] dirty;
    TreeEntry[] revisions;
    private BranchWalker parent;

    BranchWalker(TreeWalker context, int entryHeight, BranchWalker parent) 
    {
        this(context, entryHeight);
        this.parent = parent;
    }

    BranchWalker(TreeWalker context, NodeHandler[] entries)
    {
        this(context, entries.length);
        this.entries = entries;
    }

    BranchWalker(TreeWalker context, List list)
    {
        this(context, list.size());

        for (int i = 0; i < size; i++)
            entries[i] = (NodeHandler)list.get(i);
    }

    BranchWalker(TreeWalker context, int entryHeight)
    {
        this.context = context;
        this.size = entryHeight;
        revisions = new TreeEntry[size];
        dirty = new boolean[size];
        entries = new NodeHandler[size];
        done = new boolean[size];

        for (int i = 0; i < size; i++)
        {
            // All slots start dirty, so the first advance reads an entry from every handler.
            dirty[i] = true;
            done[i] = false;
        }
    }

    /**
     * Opens one child tree per slot and passes whether that slot's current entry is absent. The
     * child points back here through its parent.
     */
    public BranchWalker fork()
    {
        NodeHandler[] nodes = new NodeHandler[size];

        for (int i = 0; i < size; i++)
            nodes[i] = context.openTree(i, context.getEntry(i).isAbsent());

        BranchWalker childWalker = new BranchWalker(context, nodes);
        childWalker.setParent(this);

        return childWalker;
    }

    public boolean advance()
    {
        TreeEntry minimum;

        // The loop repeats whole steps until context.filter accepts the current one.
        do
        {
            for (int i = 0; i < size; i++)
            {
                if (dirty[i])
                {
                    entries[i].start();
                    TreeEntry entry = entries[i].getRevision();

                    if (entry != TreeEntry.NULL_ENTRY)
                        revisions[i] = entry;
                    else
                        revisions[i] = TreeEntry.NULL_ENTRY;

                    dirty[i] = false;

                }
            }

            minimum = minRevision(size);

            // minRevision skips absent slots, so null here means every slot is absent and the walk
            // is done.
            if (minimum == null)
                return false;

            for (int i = 0, counter = revisions.length;
                 i < counter; i++)
            {
                // Slots tied with the minimum are consumed and refilled on the next call, while
                // the others keep their entry. For example, with three slots where slots 0 and 2
                // equal the minimum, done becomes true, false, true and only slots 0 and 2 are
                // refreshed.
                if (compareRevisions(minimum, revisions[i]) == 0)
                {
                    done[i] = true;
                    dirty[i] = true;
                }
                else
                    done[i] = false;
            }
        }
        while (!context.filter.matches(context));

        return true;
    }

    public BranchWalker getParent()
    {
        return parent;
    }

    private TreeEntry minRevision(int height)
    {
        SvnDiagnostics.check(height > 0);

        TreeEntry entry;
        TreeEntry found = null;

        for (int i = 0; i < height; i++)
        {
            entry = revisions[i];

            if (!entry.isAbsent())
            {
                if (found == null)
                    found = revisions[i];
                else if (compareRevisions(entry, found) < 0)
                    found = entry;
            }
        }

        return found;
    }

    private int compareRevisions(TreeEntry r1, TreeEntry r2)
    {
        return context.comparator.compare(r1, r2);
    }

    public void setParent(BranchWalker parent)
    {
        this.parent = parent;
    }
}
