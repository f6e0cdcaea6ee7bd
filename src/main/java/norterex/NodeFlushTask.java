/*
 * Runnable posted by CommandNode.scheduleFlush that runs a MessageFlusher.
 */
package norterex;

class NodeFlushTask implements Runnable {
  final CommandNode node;

  NodeFlushTask(CommandNode node) {
    this.node = node;
  }

  public void run() {
    (new MessageFlusher(this.node)).flush();
  }
}
