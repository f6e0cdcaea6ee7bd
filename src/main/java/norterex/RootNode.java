/*
 * Invisible top node of the command output tree. It owns the NodeTreeModel and holds CommandNodes
 * newest first, because addNode inserts at index 0. It also owns a RootNodeModel action that
 * clears finished commands. Each add, removal or child refresh calls updateEnabled, so the action
 * reflects whether anything can be cleared.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RootNode extends ModelNode {
  private final NodeTreeModel treeModel;
  private final BaseAction model;

  public RootNode(@NotNull NodeTreeModel treeModel) {
    if (treeModel == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.treeModel = treeModel;
      this.model = new RootNodeModel(this);
      this.model.updateEnabled();
    }
  }

  @NotNull
  @Override
  public NodeTreeModel getTreeModel() {
    return this.treeModel;
  }

  @NotNull
  public BaseAction getModel() {
    return this.model;
  }

  public void removeFinished(boolean keepLast) {
    EdtGuard.assertEdt();
    // Removal walks a separate list from getVisibleNodes, so the children are not changed while
    // being iterated.
    Iterator iterator = this.getVisibleNodes(keepLast).iterator();

    while (iterator.hasNext()) {
      CommandNode node = (CommandNode) iterator.next();
      this.removeNode(node);
    }

    this.model.updateEnabled();
  }

  public void addNode(CommandNode node) {
    this.insertNode(0, node);
    this.model.updateEnabled();
  }

  public void refreshModel() {
    this.model.updateEnabled();
  }

  // finished command nodes; with keepLast the first one is left out unless it is the only one
  @NotNull
  final List getVisibleNodes(boolean keepLast) {
    List nodes = this.getChildren();
    ArrayList result = new ArrayList(nodes.size());
    Iterator iterator = nodes.iterator();

    for (int index = 0; iterator.hasNext(); ++index) {
      CommandNode commandNode = (CommandNode) iterator.next();
      // With keepLast, children [finished A, running B, finished C] give [C], since A at index 0
      // is newest and B still runs; a lone finished A gives [A].
      if (!commandNode.isRunning() && (!keepLast || index != 0 || !iterator.hasNext())) {
        result.add(commandNode);
      }
    }

    return result;
  }
}
