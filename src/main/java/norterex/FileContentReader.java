/*
 * Reads file content from one of three sources chosen by the TreeRef: the working tree on disk,
 * the Git index at a merge stage, or a tree resolved from a revision through JGit. hasRevision
 * answers whether the path exists there, while writeRevision and writePart copy the bytes to a
 * caller's stream. Failures surface as LoadException, which the @SneakyThrows methods let escape
 * undeclared; index lookups share findIndexEntry, and tree lookups share walkTree and loadBlob,
 * which loads each object fully into memory.
 */
package norterex;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileContentReader
extends AbstractRepositoryCommand
implements FileContentSource
{
	/**
	 * Maps a RepoPath to its file in the working tree; also used to name the file in index error
	 * messages.
	 */
	private final RootedFileLocator cacheStore;
	private final GitRepository repositoryHolder;
	private final TaskExecutor fileSystem;


	public FileContentReader(@NotNull RepositorySession context)
	{
		super(context.getStore(), context.getDirectory(), context.getRepository());
		this.fileSystem = context.getStoreState();
		this.cacheStore = context.getRepository();
		this.repositoryHolder = context.getStatus();
	}

	/**
	 * Any LoadException from the lookups, including walkTree's for a path missing from the tree,
	 * is swallowed and reported as false.
	 */
	public boolean hasRevision(RepoPath path, TreeRef revision)
	{
		try
		{
			Cancellation.check();

			if (revision == TreeRef.WORKING)
			{
				FileType fileType = FileUtils.detectFileType(this.cacheStore.locate(path), this.fileSystem);
				// Directories and missing files count as absent.
				return (fileType == FileType.FILE) || (fileType == FileType.SYMLINK);
			}
			else if (revision == TreeRef.INDEX)
			{
				// Checks only the fully merged stage, so a conflicted path with entries only at
				// stages 1 to 3 reports false here; hasPart checks a chosen stage.
				return (requireIndexEntry(path, MergeStage.FULLY_MERGED, this.cacheStore, this.repositoryHolder) != null);
			}
			else
			{
				ResolvedTree treeEntry = this.repositoryHolder.resolveTree(revision);
				if (treeEntry == null)
				{
					return false;
				}

				TreeWalk treeWalk = walkTree(path, treeEntry, this.repositoryHolder.getRepository());
				return treeWalk.getObjectId(0) != null;
			}
		}
		catch (LoadException ignored)
		{
		}

		return false;
	}


	@SneakyThrows
	public void writeRevision(RepoPath path, TreeRef revision, OutputStream stream)
	{
		if (revision == TreeRef.WORKING)
		{
			writeFile(path, stream);
		}
		else if (revision == TreeRef.INDEX)
		{
			writeIndexContent(path, stream);
		}
		else
		{
			ResolvedTree treeEntry = this.repositoryHolder.resolveTree(revision);
			if (treeEntry == null)
			{
				throw new LoadException("tree " + revision.getName() + " not found");
			}

			writeTreeEntry(path, treeEntry, stream);
		}

		// Cancellation is checked only after the content has been written, so a cancelled request
		// still writes its output first.
		Cancellation.check();
	}


	/**
	 * Writes nothing for file types other than regular files and symlinks, and nothing when a
	 * symlink's target cannot be read; a symlink's content is its target path as UTF-8 text.
	 */
	private void writeFile(RepoPath path, OutputStream stream)
	throws LoadException
	{
		File file = this.cacheStore.locate(path);
		FileType fileType = FileUtils.detectFileType(file, this.fileSystem);

		if (fileType == FileType.FILE)
		{
			InputStream input = null;

			try
			{
				input = FileUtils.openBufferedInput(file);
				FileUtils.copyStream(input, stream);
			}
			catch (IOException e)
			{
				throw new LoadException(e);
			}
			finally
			{
				// Runs whether the copy succeeded or not, so the input file is closed before any
				// LoadException leaves.
				StreamUtils2.closeQuietly((Closeable)input);
			}
		}
		else if (fileType == FileType.SYMLINK)
		{
			String content = FileUtils.readSymlinkTarget(file, this.fileSystem);
			if (content == null)
			{
				return;
			}

			@NotNull byte[] bytes;

			try
			{
				bytes = content.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				bytes = content.getBytes();
			}

			try
			{
				stream.write(bytes);
			}
			catch (IOException e)
			{
				throw new LoadException(e);
			}
		}
	}


	private void writeIndexContent(RepoPath path, OutputStream stream)
	{
		writePart(path, MergeStage.FULLY_MERGED, stream);
	}

	public boolean hasPart(RepoPath path, MergeStage stage)
	{
		return (findIndexEntry(path, stage, this.repositoryHolder) != null);
	}

	@SneakyThrows
	public void writePart(RepoPath path, MergeStage stage, OutputStream stream)
	{
		try
		{
			// Throws LoadException through requireIndexEntry when the path has no entry at the
			// given stage.
			stream.write(loadBlob(this.repositoryHolder.getRepository(), requireIndexEntry(path, stage, this.cacheStore, this.repositoryHolder).getObjectId()));
		}
		catch (IOException e)
		{
			throw new LoadException(e);
		}
	}

	@SneakyThrows
	private void writeTreeEntry(RepoPath path, @NotNull ResolvedTree treeEntry, OutputStream stream)
	{
		try
		{
			Repository repository = this.repositoryHolder.getRepository();
			TreeWalk tree = walkTree(path, treeEntry, repository);

			@Nullable ObjectId objectId = tree.getObjectId(0);
			if (objectId == null)
			{
				throw new LoadException("Repository doesn't contain file " + path + " at '" + treeEntry + "'");
			}

			// A gitlink records a submodule commit rather than a blob, so its content is the
			// commit id as hex text.
			if (FileMode.GITLINK.equals(tree.getFileMode(0)))
			{
				stream.write(objectId.name().getBytes());
			}
			else
			{
				stream.write(loadBlob(repository, objectId));
			}
		}
		catch (IOException e)
		{
			throw new LoadException(e);
		}
	}

	@NotNull
	private static DirCacheEntry requireIndexEntry(RepoPath path, MergeStage stage, RootedFileLocator store, GitRepository holder)
	throws LoadException
	{
		@Nullable DirCacheEntry entry = findIndexEntry(path, stage, holder);
		if (entry == null)
		{
			throw new LoadException("Index doesn't contain file " + store.locate(path) + " at stage '" + stage + "'");
		}

		return entry;
	}

	@Nullable
	private static DirCacheEntry findIndexEntry(RepoPath path, MergeStage stage, GitRepository holder)
	{
		DirCache dirCache = holder.getIndex(true).getCache();
		// findEntry gives the path's first position in the sorted index, or a negative value when
		// absent; nextEntry gives the position just past that path's entries. Example: stages 1, 2
		// and 3 at positions 5, 6 and 7 give index 5 and next 8, and asking for stage 2 returns
		// position 6.
		int index = dirCache.findEntry(path.getRelativePath());
		if (index < 0)
		{
			return null;
		}

		for (int next = dirCache.nextEntry(index); index < next; index++)
		{
			DirCacheEntry entry = dirCache.getEntry(index);
			if (entry.getStage() == stage.getStage())
			{
				return entry;
			}
		}

		return null;
	}


	@NotNull
	@SneakyThrows
	private static TreeWalk walkTree(RepoPath path, ResolvedTree treeEntry, Repository repository)
	{
		@Nullable TreeWalk tree;

		// A one-tree walk, so index 0 in getObjectId and getFileMode refers to this revision's
		// tree; forPath returns null when the path is not in it.
		@NotNull ObjectId[] objectIds = { treeEntry.getId().getId() };

		try
		{
			tree = TreeWalk.forPath(repository, path.getRelativePath(), objectIds);
		}
		catch (IOException e)
		{
			throw new LoadException(e);
		}

		if (tree == null)
		{
			throw new LoadException("Repository doesn't contain file " + path + " at '" + treeEntry + "'");
		}

		return tree;
	}


	@NotNull
	@SneakyThrows
	private static byte[] loadBlob(Repository repository, ObjectId id)
	{
		try
		{
			@Nullable ObjectLoader loader = repository.open(id);
			if (loader == null)
			{
				throw new LoadException("blob " + id + "found but could not be loaded");
			}

			return loader.getBytes();
		}
		catch (LargeObjectException e)
		{
			// Raised when the object is too large for getBytes to return as one array; the message
			// names the object.
			throw new LoadException("Object '" + e.getMessage() + "' is too large.", e);
		}
		catch (IOException e)
		{
			throw new LoadException(e);
		}
	}
}
