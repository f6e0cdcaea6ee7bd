/*
 * Offers an Index Editor for one tracked file and writes the edits back. performWith reads HEAD
 * and the Index into temp files inside a repository command and builds the editor there. The
 * editor opens later through the returned TaskResult, on the window that apply is given. On save,
 * IndexSaver runs a second repository command that writes the Index side to the temp copy and
 * stages its bytes with JGit, then writes the working tree side to the file.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEditor;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the Index Editor for the single selected tracked file, where the staged content is edited
 * next to HEAD and the working tree.
 */
public final class StageFileAction extends RepositoryAction
{
  private final IndexEditorFactory editorFactory;

  public StageFileAction(RevisionSelection selection, IndexEditorFactory editorFactory, RepositoryActionContext context)
  {
    super(selection, context);
    this.editorFactory = editorFactory;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    NodeGroup files = ((RevisionSelection) condition).getFileSelection();
    // Exactly one file, and its status must be none of untracked, ignored or missing.
    return files.hasSingle() && files.noStatusIn(WorkingTreeState.setOf(WorkingTreeState.UNTRACKED, WorkingTreeState.IGNORED, WorkingTreeState.MISSING));
  }

  /**
   * Reads HEAD (empty for a file HEAD doesn't have) and the Index into temp files and opens the
   * editor on them and the working tree file.
   */
  protected void performWith(@NotNull ActionCondition condition)
  {
    final RepoItem item = ((RevisionSelection) condition).getFileSelection().getSingleEntry();
    if (item == null)
      return;
    context.getRepository().execute(new CommandRunner()
    {
      public TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink jobContext, @NotNull JobOptions options,
                            @NotNull ParentWindow parent) throws BaseException
      {
        RepositorySession repositoryContext = providerFactory.createProvider(item.getRepo());
        final JobResult editor;
        try
        {
          // One codec serves all three sides, so HEAD, Index and working tree text are decoded the
          // same way.
          TextFileCodec codec = editorFactory.create(item, true);
          File headFile = CompareTask.fetchFromCommit(item.getPath(), TreeRef.HEAD, repositoryContext);
          File indexFile = CompareTask.fetchToTempFile(item.getPath(), TreeRef.INDEX, repositoryContext);
          editor = editorFactory.createIndexEditor(item, headFile, indexFile, item.getFile(), codec, codec, codec, new IndexSaver(item, indexFile));
        }
        finally
        {
          // The session is closed in every case, after both temp files are fetched; the editor
          // itself only opens later, from apply.
          repositoryContext.close();
        }
        return new TaskResult()
        {
          public void apply(@NotNull ParentWindow parentWindow)
          {
            editor.execute(parentWindow);
          }
        };
      }
    });
  }

  /**
   * Saves the editor's changed sides in the background: the Index text goes to the temp copy and
   * from there into the Index, the working tree text into the working tree file.
   */
  private final class IndexSaver implements SaveRunner
  {
    private final RepoItem item;
    private final File indexFile;

    IndexSaver(RepoItem item, File indexFile)
    {
      this.item = item;
      this.indexFile = indexFile;
    }

    public void saveBoth(final boolean alsoLeft, final boolean alsoRight, final SaveCallback callback)
    {
      context.getRepository().execute(new TargetGroupingExecutor(Collections.singletonList(item))
      {
        protected void executeGroup(@NotNull List paths, @NotNull RepositorySession repositoryContext, @NotNull CommandOutputListener listener,
                                    @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
        {
          try
          {
            // Order matters here. The Index side is first written to the temp copy, whose bytes
            // are then staged, and only after staging returns is cancelLeft called. An IOException
            // skips cancelLeft and the working tree save.
            if (alsoLeft)
            {
              callback.saveLeftTo(indexFile);
              stage(repositoryContext.getStatus().getRepository(), item.getPathString(), Files.readAllBytes(indexFile.toPath()));
              callback.cancelLeft();
            }
            if (alsoRight)
              callback.saveRightTo(item.getFile());
          }
          catch (IOException e)
          {
            throw new BaseException("'" + item.getPathString() + "' could not be saved: " + e.getMessage(), e);
          }
          finally
          {
            // Runs even on failure: finish is queued on the event thread and the path is reported
            // to the writer with infinite depth.
            EdtGuard.invokeLater(callback::finish);
            writer.writeAll(paths, Depth.INFINITY);
          }
        }
      }, new PrefixLineFilter("Index Editor"));
    }
  }

  /**
   * Writes the content as the staged blob of the path, keeping the entry's mode.
   */
  private static void stage(@NotNull Repository repository, @NotNull String path, @NotNull final byte[] content) throws IOException
  {
    ObjectInserter inserter = repository.newObjectInserter();
    final ObjectId id;
    try
    {
      id = inserter.insert(Constants.OBJ_BLOB, content);
      inserter.flush();
    }
    finally
    {
      // The inserter is released whether or not insert and flush succeeded; after a successful
      // flush the blob is in the object database before the index is touched.
      inserter.release();
    }
    // lockDirCache locks the index and reads it, so the edit below works on the current entries.
    DirCache index = repository.lockDirCache();
    try
    {
      DirCacheEditor editor = index.editor();
      editor.add(new DirCacheEditor.PathEdit(path)
      {
        public void apply(DirCacheEntry entry)
        {
          // A path not yet in the Index arrives as a new entry with raw mode 0 and gets a regular
          // file mode; an existing entry keeps its mode, for example an executable one.
          if (entry.getRawMode() == 0)
            entry.setFileMode(FileMode.REGULAR_FILE);
          entry.setObjectId(id);
          entry.setLength(content.length);
          entry.setLastModified(System.currentTimeMillis());
        }
      });
      // commit returning false becomes an IOException, which saveBoth wraps in a BaseException
      // naming the path.
      if (!editor.commit())
        throw new IOException("The Index of " + path + " could not be written.");
    }
    finally
    {
      index.unlock();
    }
  }
}
