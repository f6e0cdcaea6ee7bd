/*
 * Connects one command's output streams to a new CommandNode. create builds and attaches the node
 * through the event-thread helper, waits for it, and returns the sink the command writes to. Plain
 * lines pass through the LineFilter, lines tagged fatal, error or warning become error messages,
 * and a flush is requested after every line. write closes the node with its summary and outcome.
 */
package norterex;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public final class ProcessOutput implements OutputSink, CommandOutputListener {
  private final CommandNode node;
  private final LineFilter filter;

  @NotNull
  public static ProcessOutput create(@NotNull RootNode root, @NotNull LineFilter filter) {
    if (root == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (filter == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      // runAndWait returns only after NodeLoadTask has added the node, so output arriving right
      // after create already has a place in the tree.
      CommandNode node = (CommandNode) EdtGuard.runAndWait(new NodeLoadTask(root, filter));
      ProcessOutput output = new ProcessOutput(node, filter);
      if (output == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return output;
      }
    }
  }

  private ProcessOutput(@NotNull CommandNode node, @NotNull LineFilter filter) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (filter == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.node = node;
      this.filter = filter;
    }
  }

  public CommandOutputListener getOutput() {
    return this;
  }

  public void onInfo(String line) {
    if (line == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.filter.filter(this.node, line);
      this.node.scheduleFlush();
    }
  }

  public void onWarning(String line) {
    if (line == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // "fatal:" and "error:" lines also replace the summary: "error: bad ref" adds the error
      // message "bad ref" and the label ends in ": bad ref", while "warning:" lines only add the
      // message.
      if (line.startsWith("fatal:")) {
        line = this.stripPrefix(line, "fatal:");
        this.reportError(line);
        this.node.setSummary(line);
      } else if (line.startsWith("error:")) {
        line = this.stripPrefix(line, "error:");
        this.reportError(line);
        this.node.setSummary(line);
      } else if (line.startsWith("warning:")) {
        line = this.stripPrefix(line, "warning:");
        this.reportError(line);
      } else {
        this.filter.filter(this.node, line);
      }

      this.node.scheduleFlush();
    }
  }

  /**
   * A false success marks the node failed; a null value keeps the current summary.
   */
  public void write(String value, boolean success) {
    this.node.finish(value, !success);
  }

  private void reportError(String line) {
    this.node.addMessage(line, true);
  }

  /**
   * Drops the prefix and surrounding spaces: "warning:  low space " becomes "low space".
   */
  private String stripPrefix(String line, String prefix) {
    return line.substring(prefix.length()).trim();
  }

  static boolean containsNode(@NotNull CommandNode node, @NotNull TreePath[] paths) {
    if (paths == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      TreePath[] candidates = paths;
      int count = paths.length;

      for (int i = 0; i < count; ++i) {
        TreePath path = candidates[i];
        if (isUnder(node, path)) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Walks from the path's last component toward the root, so a selected message counts as inside
   * its command node; for root/cmd/msg it matches cmd after one step up.
   */
  private static boolean isUnder(CommandNode node, TreePath path) {
    if (path.getLastPathComponent() == node) {
      return true;
    } else {
      path = path.getParentPath();
      return path != null && isUnder(node, path);
    }
  }
}
