/*
 * Presents a java.util.Iterator as a LogIterator by forwarding hasNext and next, so end-of-data
 * and exceptions come from the source.
 */
package norterex;

import java.util.Iterator;

public class IteratorAdapter implements LogIterator {
    private final Iterator source;

    public IteratorAdapter(Iterator source) {
        this.source = source;
    }

    public boolean hasNext() {
        return source.hasNext();
    }

    public Object next() {
        return source.next();
    }
}
