/*
 * Table column that lists file entries from a repository tree and shows each entry's directory
 * relative to the node the listing started from. listRows clears pathsByRoot and refills it while
 * collectRows walks the tree, recording for each repository root the prefix reached at every
 * directory. getRelativePath later looks an entry's parent up in that map, so a listing must run
 * before its cells are rendered; for a root it did not see, it falls back to the parent's own
 * relative path. The view settings decide which items are shown, and unchanged, untracked and
 * ignored items can each be hidden.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class RelativeDirectoryColumn extends TextColumn implements ChildrenProvider, ChildLister
{
	/**
	 * Maps each repository root to a map from directory RepoPath to display prefix; collectRows
	 * fills it and listRows clears it.
	 */
	private final Map pathsByRoot = new HashMap();
	private ViewSettings filterSettings = new ViewSettings();

	public RelativeDirectoryColumn()
	{
		super("Relative Directory");
	}

	public ChildLister getChildLister()
	{
		return this;
	}

	public String getRelativePath(FileMetadata entry)
	{
		// When the entry's root was not seen in the last listing, the parent's own relative path
		// is shown; when the root was seen but this parent was not recorded, the result is null.
		Map map = (Map)pathsByRoot.get(entry.resolve(false).getNode().getRoot());
		if (map == null)
		{
			return entry.getLocation().getParent().getRelativePath();
		}
		return (String)map.get(entry.getLocation().getParent());
	}

	public List listRows(RepoTreeNode node, boolean recursive)
	{
		// Cleared first, even when node is null, so prefixes from an earlier listing never carry
		// over into this one.
		pathsByRoot.clear();
		if (node == null)
		{
			return Collections.emptyList();
		}
		List result = new ArrayList(2000);
		// The starting node gets an empty prefix, so files directly inside it show an empty
		// relative directory.
		collectRows(node, "", result, recursive);
		return result;
	}

	protected String getCellText(FileMetadata entry)
	{
		return getRelativePath(entry);
	}

	public List getVisibleChildren(RepoTreeNode node)
	{
		List result;
		if (node instanceof RepoDirectoryNode)
		{
			result = new ArrayList();
			Iterator i = node.getChildren().iterator();
			while (i.hasNext())
			{
				RepoTreeNode row = (RepoTreeNode)i.next();
				DirectoryInfo dir = ((RepoDirectoryNode)row).getInfo();

				// Children without DirectoryInfo are always kept; only untracked or ignored
				// directories can be filtered out. Every child is cast to RepoDirectoryNode.
				if (dir != null && !isVisibleFor(dir))
				{
					continue;
				}
				result.add(row);
			}
		}
		else
		{
			result = new ArrayList(node.getChildren());
		}
		return result;
	}

	public ChildrenProvider getChildrenProvider()
	{
		return this;
	}

	public void setFilterSettings(ViewSettings filterSettings)
	{
		// A null argument resets to default ViewSettings, so the filter checks never see null.
		this.filterSettings = filterSettings != null ? filterSettings : new ViewSettings();
	}

	private boolean isVisible(FileMetadata entry)
	{
		IndexStatus status = entry.getChangeType();
		WorkingTreeState type = entry.getContentType();
		// An unchanged file is hidden only when WorkingTreeState.isSettled also holds for its
		// state; otherwise it stays visible even with unchanged files turned off.
		if (!filterSettings.getViewUnchangedFiles() && WorkingTreeState.isSettled(type) && status == IndexStatus.UNCHANGED)
		{
			return false;
		}
		if (!filterSettings.getViewUnversionedFiles() && type == WorkingTreeState.UNTRACKED)
		{
			return false;
		}
		if (!filterSettings.getViewIgnoredFiles() && type == WorkingTreeState.IGNORED)
		{
			return false;
		}
		return true;
	}

	private boolean isVisibleFor(DirectoryInfo dir)
	{
		if (dir == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		StatusType status = dir.getStatus();
		if (status == StatusType.UNTRACKED)
		{
			return filterSettings.getViewUnversionedFiles();
		}
		if (status == StatusType.IGNORED)
		{
			return filterSettings.getViewIgnoredFiles();
		}
		return true;
	}

	private void collectRows(RepoTreeNode node, String prefix, Collection result, boolean recursive)
	{
		String s = "";
		RepoPath key = node.getStatus();
		// Only directory nodes that have a path record a prefix; every node still contributes its
		// visible entries.
		if (key != null && node instanceof RepoDirectoryNode)
		{
			RepositoryNode repo = ((RepoDirectoryNode)node).getRepoState();

			Map map = (Map)pathsByRoot.get(repo.getRoot());
			if (map == null)
			{
				map = new HashMap();
				pathsByRoot.put(repo.getRoot(), map);
			}

			map.put(key, prefix);
		}
		Iterator it = node.getEntries().iterator();
		while (it.hasNext())
		{
			FileMetadata entry = (FileMetadata)it.next();
			if (!isVisible(entry))
			{
				continue;
			}
			result.add(entry);
		}

		// A non-recursive listing stops after the starting node's own entries; child calls always
		// pass true, so everything below the start is walked.
		if (!recursive)
		{
			return;
		}

		it = node.getChildren().iterator();
		while (it.hasNext())
		{
			RepoTreeNode row = (RepoTreeNode)it.next();

			s = "";
			// Below a node with a path, StringUtils2.concat joins the parent's prefix, a slash and
			// the child's name, so each level adds one name to the prefix.
			if (key != null)
			{
				s = StringUtils2.concat(prefix, "/", ((RepoPath) Assert.assertNotNull(row.getStatus())).getName());
			}
			else if (row instanceof RepoDirectoryNode)
			{
				// rows without a location of their own are labelled with the repository name
				RepoDirectoryNode repoNode = (RepoDirectoryNode)row;
				DirectoryInfo dir = repoNode.getInfo();
				RepoPath path = row.getStatus();
				if (dir != null && path != null)
				{
					// A repository node under a pathless parent starts a fresh prefix of its own
					// name in brackets, such as [core], but only when it has both DirectoryInfo
					// and a path; otherwise its prefix stays empty.
					s = "[" + repoNode.getName() + "]";
				}
			}

			collectRows(row, s, result, true);
		}
	}

	@Override
	protected String getValueText(Object o)
	{
		return getCellText((FileMetadata)o);
	}

	public List getChildren(Object parentRow)
	{
		return getVisibleChildren((RepoTreeNode)parentRow);
	}

	public List listChildren(Object parentRow, boolean recursive)
	{
		return listRows((RepoTreeNode)parentRow, recursive);
	}
}
