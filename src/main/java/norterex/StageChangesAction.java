/*
 * Enables staging for the current revision selection. When run, it turns the selection into
 * repository items through collectItems and runs a StageOperation for them on the repository, with
 * a PrefixLineFilter named after the stage action. Files take precedence over directories in both
 * steps: only when no file is selected does a single selected directory count.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Stages the working tree changes of the selected files, or of a single selected directory.
 */
public final class StageChangesAction extends RepositoryAction
{
  /**
   * Working tree states that git add stages.
   */
  private static final Set stageStates = WorkingTreeState.setOf(WorkingTreeState.MODIFIED, WorkingTreeState.UNTRACKED, WorkingTreeState.MISSING, WorkingTreeState.AS_HEAD);

  public StageChangesAction(RevisionSelection selection, FrameState dialogState, RepositoryActionContext context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    NodeGroup files = selection.getFileSelection();
    // With any file selected the directories are ignored, and every selected file must have one of
    // the stageStates, otherwise the action is disabled.
    if (files.isNotEmpty())
      return files.allStatusesIn(stageStates);
    return selection.getSelectedDirectories().hasSingleInfo();
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    List items = collectItems(selection, new PairFilter(null, stageStates, false));
    // Nothing is left after filtering, so no git command is started.
    if (items.isEmpty())
      return;
    context.getRepository().execute(new StageOperation(items), new PrefixLineFilter(StageTexts.getShortName()));
  }

  /**
   * The filtered selected files as RepoItems; without selected files the single selected directory.
   */
  static List collectItems(RevisionSelection selection, PairPredicate filter)
  {
    NodeGroup files = selection.getFileSelection();
    if (files.isNotEmpty())
    {
      List items = new ArrayList();
      for (Object file : files.filter(filter))
        items.add(((FileMetadata) file).resolve(true));
      return items;
    }
    // The directory branch does not apply the filter; without exactly one selected directory the
    // result is an empty list.
    DirectoryInfo info = selection.getSelectedDirectories().getSingleInfo();
    return info == null ? Collections.emptyList() : Collections.singletonList(info.resolve(true));
  }
}
