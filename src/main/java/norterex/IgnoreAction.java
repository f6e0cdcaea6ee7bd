/*
 * Provides an action that is enabled when the selected files' statuses all lie in the untracked
 * set. When it runs, it asks for confirmation and then appends one line per path to the .gitignore
 * in the session directory. It then reports the ignored paths and that .gitignore to the result
 * writer. The file is opened in append mode as UTF-8, and a line break is written first when
 * existing content lacks a final one.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Ignores the selected untracked files: each gets a pattern anchored at the working tree root,
 * appended to the root's .gitignore.
 */
public final class IgnoreAction extends RepositoryAction
{
  /**
   * The same set drives both enabling and the item filter, so the action only ever acts on
   * untracked items.
   */
  private static final Set untrackedStates = WorkingTreeState.setOf(WorkingTreeState.UNTRACKED);

  public IgnoreAction(RevisionSelection selection, FrameState dialogState, RepositoryActionContext context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getFileSelection().allStatusesIn(untrackedStates);
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    // An empty result means nothing matched the filter, and nothing happens.
    List items = StageChangesAction.collectItems(selection, new PairFilter(null, untrackedStates, false));
    if (items.isEmpty())
      return;
    // With one item the prompt names it; with three items it reads "the 3 selected files".
    String text = items.size() == 1
      ? "Do you want to ignore '" + ((RepoItem) items.get(0)).getDisplayName() + "'?"
      : "Do you want to ignore the " + items.size() + " selected files?";
    if (!Dialogs.askYesNo(IgnoreTexts.getLocalizedIgnoreLabel(), text, "The files are added to the .gitignore of the working tree root.",
      IgnoreTexts.getLocalizedIgnoreLabel(), true, context.getParentWindow()))
      return;
    context.getRepository().execute(new IgnoreOperation(items), new PrefixLineFilter(IgnoreTexts.getLocalizedIgnoreLabel()));
  }

  private static final class IgnoreOperation extends TargetGroupingExecutor
  {
    IgnoreOperation(List items)
    {
      super(items);
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      File ignoreFile = new File(context.getDirectory(), ".gitignore");
      // A file without a final line break gets one before the new patterns.
      boolean needsBreak = ignoreFile.length() > 0 && !endsWithLineBreak(ignoreFile);
      try
      {
        // The true argument opens the file for appending, so existing patterns stay in place and a
        // missing file is created.
        Writer out = new OutputStreamWriter(new FileOutputStream(ignoreFile, true), "UTF-8");
        try
        {
          if (needsBreak)
            out.write('\n');
          for (Iterator it = paths.iterator(); it.hasNext(); )
          {
            // "/a/b" matches only a/b below the root, not any b in other directories.
            out.write(((RepoPath) it.next()).getPath());
            out.write('\n');
          }
        }
        finally
        {
          out.close();
        }
      }
      catch (IOException ex)
      {
        // The close in the finally block has already run here, so a failed write leaves the handle
        // closed.
        throw new BaseException("Could not write to '" + ignoreFile.getAbsolutePath() + "'.", ex);
      }
      // The ignored paths are reported with their whole subtrees, and .gitignore is reported
      // alone.
      writer.writeAll(paths, Depth.INFINITY);
      writer.writeItem(RepoPath.of(".gitignore"), Depth.FILES);
    }

    /**
     * This requires a non-empty file: an empty one would make seek go to -1, which throws. The
     * needsBreak check calls it only when the length is above 0.
     */
    private static boolean endsWithLineBreak(File file) throws BaseException
    {
      try
      {
        java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r");
        try
        {
          in.seek(file.length() - 1);
          // Only '\n' counts as a line break; a file ending in '\r' still gets one added.
          return in.read() == '\n';
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException ex)
      {
        throw new BaseException("Could not read '" + file.getAbsolutePath() + "'.", ex);
      }
    }
  }
}
