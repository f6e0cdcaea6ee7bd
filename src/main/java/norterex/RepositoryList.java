/*
 * Top-level tree node that holds one project's local repositories, kept sorted and with display
 * names recomputed on each change. addRepository and removeRepository keep three things in step:
 * the node list, the registrations with the shared RepoTreeRefresher, and the names set by
 * updateNames. A new repository is registered with the refresher, the list is re-sorted with
 * NodeOrderComparator, and every node's name and location is recomputed. The node itself has no
 * path and no file entries, so tree walkers treat its children as the repositories.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RepositoryList implements RepoTreeNode
{
	private final List repositories;
	private final RepoTreeRefresher changeListener;
	final Project repoConfig;
	private final FilterTreePanel persister;
	private final RepositoryManager rootContext;
	private final ConfigStore options;
	private final CommandBuilder environment;

	public RepositoryList(Project repoConfig, FilterTreePanel persister, RepositoryManager rootContext, ConfigStore options, CommandBuilder environment)
	{
		if (repoConfig == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		repositories = new ArrayList();
		this.persister = persister;
		this.rootContext = rootContext;
		this.options = options;
		this.environment = environment;

		this.repoConfig = repoConfig;
		// One refresher is shared by every repository added later and is disposed by refresh.
		changeListener = new RepoTreeRefresher(this, persister);
	}

	public Collection getChildren()
	{
		List list = getNodes();
		if (list == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list;
	}

	public RepoPath getStatus()
	{
		return null;
	}

	public List getEntries()
	{
		List list = Collections.emptyList();
		if (list == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list;
	}

	public String getName()
	{
		String s = repoConfig.getName();
		if (s == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return s;
	}

	public Project getSettings()
	{
		return repoConfig;
	}

	public List getNodes()
	{
		// Callers get a read-only view of the live list, so it reflects later additions and
		// removals.
		return Collections.unmodifiableList(repositories);
	}

	public void sortRepositories(Comparator c)
	{
		Collections.sort(repositories, c);
		// After sorting, the panel is asked to select this node.
		persister.setSelectedObject(this);
	}

	public List getProjects()
	{
		List list = new ArrayList();
		Iterator i = repositories.iterator();
		while (i.hasNext())
		{
			LocalRepoNode node = (LocalRepoNode)i.next();
			list.add(node.getRepo());
		}
		return Collections.unmodifiableList(list);
	}

	public int getCount()
	{
		return repositories.size();
	}

	public RepositoryRoot addRepository(File dir)
	{
		Iterator i = repositories.iterator();
		while (i.hasNext())
		{
			LocalRepoNode node = (LocalRepoNode)i.next();
			// A directory already in the list makes the method return null and create nothing.
			// Paths are compared with File.equals, so two different spellings of the same
			// directory count as distinct.
			if (node.getFile().equals(dir))
			{
				return null;
			}
		}
		RepositoryRoot repo = RepositoryRoot.create(dir, rootContext, environment, options);
		LocalRepoNode node = LocalRepoNode.fromRepo(repo);
		// The listener is attached before the node joins the list, and removeRepository detaches
		// it when the node leaves.
		repo.addListener(changeListener);
		repositories.add(node);
		// Every add re-sorts the whole list with NodeOrderComparator, so insertion order is not
		// kept.
		Collections.sort(repositories, new NodeOrderComparator(this));
		updateNames();
		return repo;
	}

	public void removeRepository(File dir)
	{
		Iterator i = repositories.iterator();
		while (i.hasNext())
		{
			LocalRepoNode node = (LocalRepoNode)i.next();
			if (node.getFile().equals(dir))
			{
				node.getRepo().removeListener(changeListener);
				repositories.remove(node);
				updateNames();
				// The loop stops right after the removal; advancing the iterator after removing
				// from the list directly would throw ConcurrentModificationException.
				break;
			}
		}
	}

	public void refresh()
	{
		changeListener.dispose();
	}

	private void updateNames()
	{
		List repos = new ArrayList();
		Iterator i = repositories.iterator();
		while (i.hasNext())
		{
			LocalRepoNode node = (LocalRepoNode)i.next();
			repos.add(node.getRepo());
		}
		Map names = new HashMap();
		Map paths = new HashMap();
		// assignDisplayNames fills both maps for the whole list at once, keyed by RepositoryRoot.
		// Every repository must get a name, which Assert.assertNotNull checks, while the location
		// is passed on as found, possibly null.
		RepositoryRoot.assignDisplayNames(repos, names, paths);
		i = repositories.iterator();
		while (i.hasNext())
		{
			LocalRepoNode node = (LocalRepoNode)i.next();
			RepositoryRoot repo = node.getRepo();
			String name = (String)names.get(repo);
			Assert.assertNotNull((Object)name);
			node.setNameAndLocation(name, (String)paths.get(repo));
		}
	}
}
