/*
 * Moves queued messages from a CommandNode into tree children and expands it, holding the node's
 * lock so addMessage, setSummary and finish wait meanwhile.
 */
package norterex;

import java.util.Iterator;

final class MessageFlusher {
  private final CommandNode node;

  public MessageFlusher(CommandNode node) {
    this.node = node;
  }

  public void flush() {
    synchronized (this.node) {
      Iterator iterator = this.node.drainMessages().iterator();

      while (iterator.hasNext()) {
        MessageEntry entry = (MessageEntry) iterator.next();
        this.node.addEntry(entry);
      }

      this.node.expandNode();
    }
  }
}
