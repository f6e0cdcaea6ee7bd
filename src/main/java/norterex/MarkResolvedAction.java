/*
 * Enables itself while the selection holds a file whose index status is conflicted. When run, it
 * collects those files and asks which content they keep. The repository then runs one of two
 * operations, with output passed through a PrefixLineFilter built from the resolve label. Keeping
 * the working tree content gives a StageOperation that stages the files as they are. Choosing ours
 * or theirs gives a TakeSideOperation.
 */
package norterex;

import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * Marks the selected conflicting files as resolved: their working tree content is staged as it is,
 * or first replaced by our or their version.
 */
public final class MarkResolvedAction extends RepositoryAction
{
  /**
   * The one status that enables the action and picks the files it works on.
   */
  private static final Set conflictStates = IndexStatus.setOf(IndexStatus.CONFLICTED);

  public MarkResolvedAction(RevisionSelection selection, RepositoryActionContext context)
  {
    super(selection, context);
    // The action listens to the selection it was built with, so it can be refreshed as that
    // selection changes.
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    // True as soon as one selected file is conflicted, even if the others are not.
    return ((RevisionSelection) condition).getFileSelection().containsAnyStatus(conflictStates);
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    // Only the conflicted files are kept. If none remain, the method ends before any dialog is
    // shown.
    List items = StageChangesAction.collectItems(selection, new PairFilter(conflictStates, null, false));
    if (items.isEmpty())
      return;
    ResolveDialog dialog = new ResolveDialog();
    // Cancelling the dialog leaves the files and the index untouched.
    if (!Dialogs.showDialog(dialog, context.getParentWindow()))
      return;
    MergeSide side = dialog.getSide();
    // A null side stands for the working tree choice, so the files are staged without any
    // checkout.
    context.getRepository().execute(side == null ? new StageOperation(items) : new TakeSideOperation(items, side),
      new PrefixLineFilter(ConflictStrings.localizedResolveLabel()));
  }

  /**
   * Asks which content the resolved files keep; the working tree content is preselected.
   */
  private static final class ResolveDialog extends BaseDialog
  {
    private final JRadioButton workingTree = new JRadioButton("Working tree content", true);
    private final JRadioButton ours = new JRadioButton("Ours (the current branch's version)");
    private final JRadioButton theirs = new JRadioButton("Theirs (the merged branch's version)");

    ResolveDialog()
    {
      super("Do you want to mark the selected conflicting files as resolved?", "The chosen content is written to the working tree and staged.");
      setTitle(ConflictStrings.localizedResolveLabel());
      getActionButton().setName(ConflictStrings.localizedResolveLabel());
      // The group makes the three choices exclusive, so exactly one stays selected and the
      // preselected working tree button is the default.
      ButtonGroup group = new ButtonGroup();
      group.add(workingTree);
      group.add(ours);
      group.add(theirs);
    }

    MergeSide getSide()
    {
      // Working tree gives null, which the caller reads as "stage as is". Ours and theirs map to
      // their MergeSide.
      return ours.isSelected() ? MergeSide.ours : theirs.isSelected() ? MergeSide.theirs : null;
    }

    @Override
    protected JComponent buildPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(workingTree);
      panel.add(ours);
      panel.add(theirs);
      return panel;
    }
  }

  /**
   * Checks out our or their stage of each path into the working tree, then stages it.
   */
  private static final class TakeSideOperation extends TargetGroupingExecutor
  {
    private final MergeSide side;

    TakeSideOperation(List items, MergeSide side)
    {
      super(items);
      this.side = side;
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      ReporterAdapter progress = new ReporterAdapter(jobContext);
      GitOperations operations = context.createGitOperations();
      // The chosen stage must be written to the working tree before the add. Adding first would
      // stage the conflicted content.
      operations.resetFiles(paths, side, listener, progress);
      operations.add(paths, listener, progress);
      // Reports the processed paths to the writer with infinite depth once they have been staged.
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
