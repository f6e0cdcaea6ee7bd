/*
 * TreeWalker over exactly two trees. When it opens a subtree of the old tree, it follows the
 * renames map from the current path to another path instead. followPath resolves that path one
 * element at a time, starting from the first cursor's child handler.
 */
package norterex;

import java.util.Map;

public class RenameAwareTreeWalk extends TreeWalker
{
	private Map renames;

	public RenameAwareTreeWalk(GitSvnRepository repo, Map renames)
	{
		super(repo);
		this.renames = renames;
	}

	@Override
	public void walk() throws AppException
	{
		// openTree redirects only index 0 and treats index 1 as the new tree, so walks with any
		// other cursor count are refused before anything is visited.
		if (size() != 2)
			throw new AppException("Rename aware treewalk works for 2 trees only");
		super.walk();
	}

	@Override
	protected NodeHandler openTree(int entryNumber, boolean open)
	{
		// Only the old tree (index 0) is redirected to the renamed path.
		if (entryNumber == 1)
			return super.openTree(entryNumber, open);

		String rename = (String) renames.get(currentPath);

		if (rename != null && open)
			return openTreeAt(0, rename);
		else
			return super.openTree(0, open);
	}

	private NodeHandler openTreeAt(int entryNumber, String path)
	{
		NodeHandler parent = ((NodeHandler) cursors.get(entryNumber)).getChild();

		return followPath(parent, path);
	}

	private NodeHandler followPath(NodeHandler handler, String path)
	{
		NodeHandler handler1 = null;
		NodeHandler handler2 = handler;
		// For "x/y" the handler is pointed at "x" and resolved, then the result is pointed at "y"
		// and resolved; each handler's path is cleared once it has resolved.
		String elements[] = path.split("/");
		for (int i = 0; i < elements.length; i++)
		{
			String element = elements[i];
			handler2.setPath(element);
			// hold reference
			handler1 = handler2;
			handler2 = handler2.resolve();
			handler1.setPath((String) null);
		}
		return handler2;
	}
}
