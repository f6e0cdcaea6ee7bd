/*
 * Wraps a collection's iterator and turns iteration into progress reports for a sink. done counts
 * the elements already finished; it starts at -1, so the first next makes it 0. Each next reports
 * done / total, and while an element is in progress, writeNumber(fraction) reports how far into
 * that element's share the work is. Example: with total 4, during the third element (done 2),
 * writeNumber(0.5) reports 2.5 / 4 = 0.625. Text is forwarded to the sink unchanged.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class ProgressIterator implements Iterator, Sink {
    private final Iterator delegate;
    private final Sink progress;
    private final int total;
    private int done;
    
    public ProgressIterator(final @NotNull Collection inner, final @NotNull Sink caller) {
        this.done = -1;
        this.delegate = inner.iterator();
        // total is read once here, so the collection must not change size while it is iterated.
        this.total = inner.size();
        this.progress = caller;
    }
    
    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        done++;
        
        // The report happens before the element is fetched, so element k starts at k / total.
        writeNumber(0);
        
        return delegate.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(final String text) {
        progress.write(text);
    }

    @Override
    public void writeNumber(final double fraction) {
        // fraction must lie in [0, 1], which keeps the reported value between done / total and
        // (done + 1) / total.
        Assert.inRange(0.0, fraction, 1.0);
        progress.writeNumber((done + fraction) / total);
    }
}
