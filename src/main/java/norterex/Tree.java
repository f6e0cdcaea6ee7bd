/*
 * In-memory directory node that holds child TreeEntry objects and converts them to and from git
 * tree objects through JGit. loadTree reads one tree level with a non-recursive TreeWalk and
 * appends a MutableFileNode for each child. serialize sorts the children and emits the binary tree
 * format, and writeTreeSkipping inserts those bytes as a tree object and returns its id. Names
 * pass through the repository's path codec in both directions.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

public class Tree extends MutableFileNode implements Iterable
{
	private final ArrayList entries;

	public Tree()
	{
		// Neither regular nor symlink, so the node reports isTree.
		super(false);
		this.entries = new ArrayList();
		this.setObjectId((CommitHash) null);
		this.setName("");
	}

	public boolean isEmpty()
	{
		return this.size() == 0;
	}

	public void addEntry(TreeEntry newChild)
	{
		entries.add(newChild);
	}

	public void removeEntry(TreeEntry entry)
	{
		// List.remove drops only the first element equal to entry.
		entries.remove(entry);
	}

	public void removeByName(String name)
	{
		TreeEntry entry = findByName(name);
		if (entry != null)
			removeEntry(entry);
	}

	/**
	 * Linear scan; when names repeat, the first child with a matching name wins.
	 */
	public TreeEntry findByName(String name)
	{
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			TreeEntry entry = (TreeEntry) i.next();
			if (entry.getName().equals(name))
				return entry;
		}
		return null;
	}

	private FileMode toFileMode(TreeEntry entry)
	{
		// File is tested first, and isFile already excludes symlinks, so a symlink falls through
		// to the next test.
		if (entry.isFile())
			return entry.isExecutable() ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE;
		if (entry.isSymlink())
			return FileMode.SYMLINK;
		if (entry.isTree())
			return FileMode.TREE;
		// Reached only by an entry that reports none of file, symlink or tree.
		throw new UnsupportedOperationException();
	}

	public CommitHash writeTree(GitSvnRepository repo)
	{
		return writeTreeSkipping(repo, false);
	}

	@SneakyThrows
	public CommitHash writeTreeSkipping(GitSvnRepository repo, boolean bl)
	{
		byte[] data = serialize(bl, repo.getPathEncoder());
		ObjectInserter objectInserter = repo.getRepository().newObjectInserter();
		ObjectId objectId;
		try
		{
			// The object is persisted by flush; release runs in finally so the inserter is freed
			// even when insert fails.
			objectId = objectInserter.insert(Constants.OBJ_TREE, data);
			objectInserter.flush();
		} catch (IOException e)
		{
			throw AppException.wrap(e);
		} finally
		{
			objectInserter.release();
		}
		return CommitHash.of(objectId);
	}

	@SneakyThrows
	public byte[] serialize(boolean skipMissing, Codec codec)
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Sorting reorders the stored entries in place, so iteration order changes after
		// serialization.
		sort(TreeEntry.ORDERING);
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			TreeEntry entry = (TreeEntry) i.next();
			CommitHash objectId = entry.getObjectId();
			// With skipMissing false, a child without an id fails the check below instead of being
			// left out.
			if (skipMissing && objectId == null)
				continue;
			FileMode fileMode = toFileMode(entry);
			String name = entry.getName();
			Assert.check(objectId != null);
			Assert.requireNonNull(objectId);
			Assert.requireNonNull(name);
			try
			{
				// Each record is the mode, a space, the encoded name, a zero byte, then the raw id
				// bytes.
				fileMode.copyTo(bao);
				bao.write((byte) 32);
				bao.write(codec.encode(name));
				bao.write((byte) 0);
				objectId.writeRawTo(bao);
			} catch (IOException e)
			{
				throw AppException.wrap(e);
			}
		}
		return bao.toByteArray();
	}

	public void readTree(GitSvnRepository repo, CommitHash treeHash)
	{
		final Repository repo_ = repo.getRepository();
		loadTree(repo_, treeHash, repo.getPathEncoder());
	}

	@SneakyThrows
	public void loadTree(Repository repo, CommitHash hash, Codec codec)
	{
		setObjectId(hash);
		TreeWalk treeWalk = new TreeWalk(repo);
		treeWalk.reset();
		try
		{
			treeWalk.addTree(CommitHash.toObjectId(hash));
		} catch (IOException e)
		{
			treeWalk.release();
			throw new AppException("Cannot parse tree " + hash, e);
		}
		// Non-recursive, so only this tree's direct children are visited; the loaded nodes are
		// appended to any entries already present.
		treeWalk.setRecursive(false);
		treeWalk.setFilter(TreeFilter.ALL);
		try
		{
			while (treeWalk.next())
			{

				String name = codec.decode(treeWalk.getRawPath());
				name = PathUtils.getLastSegment(name);

				FileMode fileMode = treeWalk.getFileMode(0);

				boolean isSymlink = FileMode.SYMLINK.equals(fileMode);
				boolean isRegular = FileMode.REGULAR_FILE.equals(fileMode) || FileMode.EXECUTABLE_FILE.equals(fileMode);
				if (!isRegular)
				{
					if (!FileMode.TREE.equals(fileMode))
						Assert.getLogger().warn("A record with mode " + fileMode.toString() + " is considered as \"tree\" in " + hash);
				}
				// Only regular-mode entries can be executable; other modes give non-regular nodes,
				// which report isTree unless they are marked as symlinks.
				boolean isExecutable = isRegular && FileMode.EXECUTABLE_FILE.equals(fileMode);
				CommitHash objectId = CommitHash.of(treeWalk.getObjectId(0));
				MutableFileNode node = new MutableFileNode(name, isRegular);
				node.setObjectId(objectId);
				// setExecutable must run before setSymlink. Its check reads isFile, which turns
				// false once setSymlink(true) is called.
				node.setExecutable(isExecutable);
				node.setSymlink(isSymlink);
				addEntry(node);
			}
		} catch (IOException e)
		{
			throw AppException.wrap(e);
		} finally
		{
			treeWalk.release();
		}
	}

	public int size()
	{
		return entries.size();
	}

	public void sort(Comparator comparator)
	{
		Collections.sort(entries, comparator);
	}

	public Iterator iterator()
	{
		return this.entries.iterator();
	}
}
