/*
 * Action handler that reveals one selected file or directory through a FinderRevealer. evaluate
 * calls isRevealable and performWith calls reveal, and both cast the condition to
 * RevisionSelection. The constructor registers the handler as a listener on that selection. reveal
 * resolves the chosen node and hands its file to the revealer.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileRevealHandler extends RefreshGuard {
  private final FileRevealer revealer;

  public FileRevealHandler(@NotNull RevisionSelection source, @NotNull TaskExecutor executor, @NotNull ParentWindow parent) {
    super(source);
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.revealer = new FinderRevealer(this, executor, parent);
      source.addSelectionListener(this);
    }
  }

  protected boolean isRevealable(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      NodeGroup files = selection.getFileSelection();
      // A single selected file takes precedence; otherwise exactly one directory must be selected.
      // Either kind is refused when its status is MISSING.
      if (files.hasSingle()) {
        return files.noStatusIn(Collections.singleton(WorkingTreeState.MISSING));
      } else {
        NodeSummary folders = selection.getSelectedDirectories();
        return folders.hasSingleInfo() ? folders.noStatusIn(Collections.singleton(StatusType.MISSING)) : false;
      }
    }
  }

  protected void reveal(@NotNull RevisionSelection source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Node node = this.resolveRevealTarget(source);

      assert (node != null);

      this.revealer.reveal(node.resolve(false).getFile());
    }
  }

  @Nullable
  private Node resolveRevealTarget(RevisionSelection source) {
    // Mirrors isRevealable's branches, so when the action is enabled the same file or directory is
    // picked here.
    NodeGroup files = source.getFileSelection();
    if (files.hasSingle()) {
      return files.getSingleNodeOrNull();
    } else {
      NodeSummary folders = source.getSelectedDirectories();
      Assert.check(folders.hasSingleInfo());
      return folders.getSingleInfo();
    }
  }

  @Override
  protected void performWith(ActionCondition cond) {
    reveal((RevisionSelection) cond);
  }

  @Override
  protected boolean evaluate(ActionCondition cond) {
    return isRevealable((RevisionSelection) cond);
  }
}
