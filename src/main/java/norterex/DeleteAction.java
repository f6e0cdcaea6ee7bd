/*
 * Enables itself from the current selection and, when run, deletes the chosen files or directory
 * from the working tree. evaluate accepts a file selection in which no file is already missing or
 * deleted, or else a directory that is not the working tree root. performWith collects the items,
 * asks a yes/no question worded for one item or for a count, and passes a DeleteOperation to the
 * repository to run.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes the selected files, or a single selected directory, from disk after confirmation. The
 * repository itself is not changed; deleted tracked files then show up as missing.
 */
public final class DeleteAction extends RepositoryAction
{
  public DeleteAction(RevisionSelection selection, RepositoryActionContext context)
  {
    super(selection, context);
    // Registered on the selection so that the action is told when the selection changes.
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    NodeGroup files = selection.getFileSelection();
    if (files.isNotEmpty())
      return files.noStatusIn(WorkingTreeState.setOf(WorkingTreeState.MISSING, WorkingTreeState.DELETED));
    // Only reached when no files are selected; a null directory info disables the action.
    DirectoryInfo info = selection.getSelectedDirectories().getSingleInfo();
    // The working tree root itself is never deleted.
    return info != null && !info.resolve(true).getPath().isRoot();
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    List items = StageChangesAction.collectItems(selection, null);
    if (items.isEmpty())
      return;
    // For example, one item reads "Do you really want to delete '/repo/a.txt'?", while three items
    // read "...delete the 3 selected files?".
    String text = items.size() == 1
      ? "Do you really want to delete '" + ((RepoItem) items.get(0)).getFile().getAbsolutePath() + "'?"
      : "Do you really want to delete the " + items.size() + " selected files?";
    if (!Dialogs.askYesNo(DeleteInfo.getTitle(), text, "Deleted files can't be restored.", DeleteInfo.getTitle(), false, context.getParentWindow()))
      return;
    context.getRepository().execute(new DeleteOperation(items), new PrefixLineFilter(DeleteInfo.getTitle()));
  }

  private static final class DeleteOperation extends TargetGroupingExecutor
  {
    DeleteOperation(List items)
    {
      super(items);
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      for (Iterator it = paths.iterator(); it.hasNext(); )
      {
        RepoPath path = (RepoPath) it.next();
        File file = new File(context.getDirectory(), path.getRelativePath());
        // The first path that cannot be deleted ends the loop with an error, so the paths after it
        // stay on disk and the writer is never called.
        if (!StreamUtils2.deleteRecursively(file))
          throw new BaseException("Could not delete '" + file.getAbsolutePath() + "'.");
      }
      // Only once every path has been deleted are they all written out, with infinite depth.
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
