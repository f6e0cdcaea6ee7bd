/*
 * Tree node for one command's output, labelled with the output filter's name, an optional summary
 * and a status icon. Worker code queues lines with addMessage and calls scheduleFlush, which later
 * drains the queue into child MessageNodes. finish marks the command done and posts a
 * NodeRefresher to repaint it. The queue, summary and flags are shared between threads and guarded
 * by the node's own lock. The icon shows busy until finish, then failure, warning or success.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TreeModelEvent;

import org.jetbrains.annotations.Nullable;

public final class CommandNode extends StatusNode {
  private static final Icon failureIcon;
  private static final Icon warningIcon;
  private static final Icon successIcon;
  private final List messages = new ArrayList();
  private final LineFilter filter;
  private String summary;
  boolean failed;
  private boolean warned;
  private boolean done;
  private TreeRepaintHelper pendingUpdate;
  static final boolean assertionsOff = !CommandNode.class.desiredAssertionStatus();

  public CommandNode(LineFilter filter) {
    this.filter = filter;
  }

  @Nullable
  @Override
  public synchronized Icon getIcon() {
    if (!this.done) {
      return ProgressIcons.getBusyIcon();
    } else if (this.failed) {
      return failureIcon;
    } else {
      return this.warned ? warningIcon : successIcon;
    }
  }

  @Nullable
  @Override
  public synchronized String getLabel() {
    StringBuilder label = new StringBuilder();
    label.append(this.filter.getName());
    // With a summary the label reads name, colon, summary, e.g. "Pull: up to date"; without one it
    // is just the filter name.
    if (this.summary != null) {
      label.append(':').append(' ').append(this.summary);
    }

    return label.toString();
  }

  public synchronized boolean isRunning() {
    return !this.done;
  }

  public void setSummary(String summary) {
    synchronized (this) {
      this.summary = summary;
    }
  }

  public synchronized List drainMessages() {
    ArrayList output = new ArrayList(this.messages);
    this.messages.clear();
    return output;
  }

  public void addEntry(MessageEntry entry) {
    // keep at most 100 children: the oldest entries give way to a leading "..." node
    int limit = 100;
    // Trimming starts only above 100 children. From 101 plain children, inserting the MoreNode
    // makes 102, two removals at index 1 bring it to 100, and the append below makes 101. Later
    // calls remove one and append one, so the node settles at the marker plus 100 messages.
    if (this.getChildCount() > limit) {
      int index = 0;
      if (!(this.getChildAt(index) instanceof MoreNode)) {
        this.insertNode(index, new MoreNode());
      }

      ++index;

      while (true) {
        this.removeNode((ModelNode) this.getChildAt(index));
        if (this.getChildCount() <= limit) {
          break;
        }
      }
    }

    this.insertNode(this.getChildCount(), new MessageNode(entry));
  }

  public void finish(String summary, boolean failed) {
    TreeRepaintHelper updater;
    synchronized (this) {
      Assert.check(!this.done);
      if (summary != null) {
        this.summary = summary.replace('\n', ' ');
      }

      this.failed |= failed;
      this.done = true;
      updater = this.pendingUpdate;
      this.pendingUpdate = null;
    }

    if (updater != null) {
      updater.scheduleScroll(null);
    }

    EdtGuard.runLater(new NodeRefresher(this));
  }

  public void scheduleFlush() {
    EdtGuard.runLater(new NodeFlushTask(this));
  }

  public void attachTask() {
    EdtGuard.assertEdt();
    synchronized (this) {
      if (this.done) {
        return;
      }

      NodeTreeModel model = this.getTreeModel();
      if (!assertionsOff && model == null) {
        throw new AssertionError();
      }

      ExtendedTree tree = model.getTree();
      this.pendingUpdate = new TreeRepaintHelper(tree, null);
      this.pendingUpdate.scheduleScroll(this.getPath());
    }
  }

  /**
   * A flagged message only sets warned; in this file failed is set only by finish, so error lines
   * turn the final icon to warning unless finish reports failure.
   */
  public synchronized void addMessage(String text, boolean failed) {
    this.warned |= failed;
    this.messages.add(new MessageEntry(text, failed));
  }

  final void updateNode() {
    EdtGuard.assertEdt();
    NodeTreeModel model = (NodeTreeModel) Assert.notNull(this.getTreeModel());
    model.fireNodesChanged(new TreeModelEvent(model.getTree(), this.getPath()));
    TreeNodeBase parent = this.getParent();
    if (parent instanceof RootNode) {
      ((RootNode) parent).refreshModel();
    }

  }

  /**
   * Centers the source in a canvas the size of the progress reference icon, so status icons match
   * the busy icon; a 12 by 12 icon in a 16 by 16 canvas sits at offset 2, 2.
   */
  private static Icon createStatusIcon(Icon source) {
    Icon baseIcon = ProgressIcons.getReferenceIcon();
    int width = baseIcon.getIconWidth();
    int height = baseIcon.getIconHeight();
    CompositeIcon icon = new CompositeIcon(width, height);
    IconSlot slot = icon.addChild();
    slot.setIcon(source);
    int xOffset = (width - source.getIconWidth()) / 2;
    int yOffset = (height - source.getIconHeight()) / 2;
    slot.setPosition(xOffset, yOffset);
    return icon;
  }

  static {
    failureIcon = createStatusIcon(AppIcons.getFailureIcon());
    warningIcon = createStatusIcon(AppIcons.getWarningIcon());
    successIcon = createStatusIcon(AppIcons.getSuccessIcon());
  }
}
