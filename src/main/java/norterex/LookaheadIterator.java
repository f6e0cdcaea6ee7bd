/*
 * Base for iterators that compute each element one step ahead. Subclasses implement computeNext
 * and call setNext when they find an element, and simply return without calling it at the end.
 * computed is null before the first lookup, FALSE after a lookup that found nothing, and TRUE
 * after setNext. next returns the held value and then computes the following one right away.
 * Removal is not supported.
 */
package norterex;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class LookaheadIterator implements Iterator {
    private Boolean computed;
    private Object nextValue;
    
    protected abstract void computeNext();
    
    protected LookaheadIterator() {
        
    }
    
    @Override
    public boolean hasNext() {
        // The first lookup is deferred until hasNext or next is first called, so subclass state
        // set up after construction is seen by computeNext.
        if (computed == null) {
            advance();
        }
        
        return hasValue();
    }
    
    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        
        // The value is saved first because advance lets computeNext overwrite nextValue.
        final Object v = nextValue;
        
        advance();
        
        return v;
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    protected final void setNext(final Object o) {
        nextValue = o;
        computed = Boolean.TRUE;
    }
    
    protected final boolean hasValue() {
        return computed == Boolean.TRUE;
    }
    
    /**
     * computed is reset to FALSE before computeNext, so a call that never reaches setNext marks
     * the iterator as exhausted.
     */
    private void advance() {
        computed = Boolean.FALSE;
        
        computeNext();
    }
}
