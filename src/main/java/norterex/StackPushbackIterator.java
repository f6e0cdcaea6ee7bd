/*
 * Reads from a LogIterator, but first pops any items held on its stack, newest first. hasNext is
 * true while either the stack or the source still has items.
 */
package norterex;

import java.util.Stack;

public class StackPushbackIterator implements PushbackLogIterator {
    private final LogIterator source;
    private final Stack pushedBack;

    public StackPushbackIterator(LogIterator source) {
        this.source = source;
        pushedBack = new Stack();
    }

    public boolean hasNext() {
        return pushedBack.size() > 0 || source.hasNext();
    }

    public Object next() {
        if (pushedBack.size() > 0)
            return pushedBack.pop();
        else
            return source.next();
    }
}
