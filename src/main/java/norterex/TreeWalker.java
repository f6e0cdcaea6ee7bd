/*
 * Walks several trees side by side through NodeHandler cursors, tracking the current path and
 * depth and telling an EntryListener when each entry is entered and finished. Per-level iteration
 * lives in a BranchWalker. walk forks a child state to descend into an entry that any cursor
 * reports as a tree, provided the filter allows it, and returns to the parent state when a level
 * runs out. Cursors must be added before walk; reset restores the defaults and removes them.
 */
package norterex;

import java.util.ArrayList;
import java.util.Comparator;

public class TreeWalker implements TreeEntryPair
{
	public final static Comparator PATH_ORDER = new EntryComparator();

	private final GitSvnRepository repo;

	TreeEntryPairFilter filter;

	private EntryListener listener;

	protected ArrayList cursors;

	Comparator comparator;

	/**
	 * When set, walk first snapshots each cursor's revision and reports it as one entry enclosing
	 * the whole walk.
	 */
	private boolean saveState;

	protected BranchWalker walkState;

	private int depth;

	protected String currentPath;

	public TreeWalker(GitSvnRepository repo)
	{
		this.repo = repo;

		this.cursors = new ArrayList();

		this.saveState = false;
		// reset clears cursors, so the list must exist before this call.
		reset();
	}

	public int size()
	{
		return cursors.size();
	}

	public int getDepth()
	{
		return depth;
	}

	public String getPath()
	{
		return currentPath;
	}

	/**
	 * Listeners are notified several times per tree entry.
	 *
	 */
	public void setListener(EntryListener listener)
	{
		this.listener = listener;
	}

	public void setFilter(TreeEntryPairFilter filter)
	{
		this.filter = filter;
	}

	public void setSaveState(boolean set)
	{
		this.saveState = set;
	}

	public void addCursor(NodeHandler cursor)
	{
		this.cursors.add(cursor);
	}

	public void walk() throws AppException
	{
		int i;
		// With no cursors the walk ends here, before any listener call.
		if (cursors.size() == 0) return;

		walkState = new BranchWalker(this, cursors);

		BranchWalker savedState = null;
		if (saveState)
		{
			savedState = new BranchWalker(this, cursors.size(), null);
			captureState(savedState);
			this.listener.onEntry(this);
		}

		while (true)
		{
			if (!walkState.advance())
			{
				walkState = walkState.getParent();

				if (walkState != null)
				{
					// The listener sees the finished directory's full path before ascend trims it.
					this.listener.onEntryDone(this);
					this.ascend();
					continue;
				}

				if (saveState)
				{
					// restoring
					walkState = savedState;
					this.listener.onEntryDone(this);
				}
				walkState = null;
				break;
			}

			// descend runs first so that onEntry sees a path that includes this entry.
			this.descend();
			this.listener.onEntry(this);

			boolean shouldRecurse = false;
			// Recurse if any cursor's entry reports isTree.
			for (i = 0; i < cursors.size(); i++)
			{
				TreeEntry cursor = getEntry(i);
				if (cursor.isTree())
				{
					shouldRecurse = true;
					break;
				}
			}

			// An entry recurses only when at least one side is a tree and the filter agrees;
			// otherwise it is entered and finished at once.
			if (!shouldRecurse || !filter.shouldRecurse(this))
			{
				// notifying about bottom arrival and go one level up
				this.listener.onEntryDone(this);
				this.ascend();
			}
			else
			{
				walkState = walkState.fork();
			}
		}
	}

	private void ascend()
	{
		this.depth--;

		this.currentPath = PathUtils.getParentPath(this.currentPath);
	}

	private void descend()
	{
		// The name comes from the first cursor whose entry reports isAbsent false.
		for (int i = 0; i < cursors.size(); i++)
		{
			TreeEntry entry = getEntry(i);
			if (!entry.isAbsent())
			{
				// Just pick non-null entry for the name.
				this.currentPath = PathUtils.joinPaths(this.currentPath, getEntry(i).getName());
				break;
			}
		}
		this.depth++;
	}

	private BranchWalker captureState(BranchWalker out)
	{
		int size = cursors.size();
		for (int i = 0; i < size; i++)
		{
			NodeHandler handler = (NodeHandler) cursors.get(i);
			handler.close();
			// Both states receive the revision and are marked done and dirty, so getEntry returns
			// the snapshot for every index.
			walkState.revisions[i] = out.revisions[i] = handler.getRevision(); //copying revision snapshot
			out.done[i] = true; //setting all cursors to 'done' state
			walkState.done[i] = true;
			out.dirty[i] = true;
			walkState.dirty[i] = true;
		}
		return out;
	}

	public void reset()
	{
		cursors.clear();
		this.comparator = PATH_ORDER;

		filter = TreeEntryPairFilter.ACCEPT_ALL;
		this.listener = EntryListener.noOp;

		walkState = null;
		this.depth = 0;

		this.currentPath = "";
	}

	public TreeEntry getEntry(int index)
	{
		// Entries not marked done read as TreeEntry.NULL_ENTRY.
		if (walkState.done[index])
		{
			return walkState.revisions[index];
		}
		return TreeEntry.NULL_ENTRY;
	}

	protected NodeHandler openTree(int entryNumber, boolean open)
	{
		return (open) ? NodeHandler.EMPTY : walkState.entries[entryNumber].resolve();
	}
}
