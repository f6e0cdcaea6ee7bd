/*
 * Provides a list backed by an ArrayList that notifies its parent listener and registered
 * listeners after changes. add at an index, remove at an index and set change the backing list and
 * then call notifyChanged, which asks the counted lock to run the notifier. The bulk operations
 * inherited from AbstractList are built from those single-element calls, and this class runs each
 * one between notifier.lock() and notifier.unlock(). clear goes through removeRange, so it takes
 * the lock as well.
 */
package norterex;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObservableList extends AbstractList {
    /**
     * Package-private so ListChangeNotifier can iterate it. As an ArrayList it accepts the same
     * listener twice, and removeListener removes only the first occurrence.
     */
    final Collection listeners = new ArrayList();
    private final List items;
    private ListChangeListener parent;
    
    public ObservableList() {
        this(null, 0, null);
    }

    public ObservableList(final ListChangeListener parent) {
        this(parent, 0, null);
    }
    
    /**
     * The capacity is the larger of the requested size and the initial items' size. The parent is
     * assigned before addAll, so it is already in place when the initial items trigger the
     * notifier.
     */
    private ObservableList(final ListChangeListener parent, final int requestedCapacity, final Collection initialItems) {
        this.parent = parent;
        
        int capacity = requestedCapacity;
        
        if (initialItems != null) {
            capacity = Math.max(capacity, initialItems.size());
        }
        
        items = newBacking(capacity);
        
        if (initialItems != null) {
            addAll(initialItems);
        }
    }
    
    /**
     * A capacity of zero or less falls back to ArrayList's default constructor; both public
     * constructors take this path because they pass 0 and no items.
     */
    private List newBacking(final int capacity) {
        if (capacity <= 0) {
            return new ArrayList();
        } else {
            return new ArrayList(capacity);
        }
    }
    
    @Override
    public void add(final int index, final Object obj) {
        items.add(index, obj);
        
        notifyChanged();
    }
    
    /**
     * Final, so subclasses cannot bypass the inherited path through add(size(), obj), which does
     * the notifying.
     */
    @Override
    public final boolean add(final Object obj) {
        return super.add(obj);
    }
    
    @Override
    public Object remove(final int index) {
        final Object v = items.remove(index);
        
        notifyChanged();
        
        return v;
    }
    
    @Override
    public final boolean remove(final Object obj) {
        return super.remove(obj);
    }
    
    @Override
    public Object get(final int index) {
        return items.get(index);
    }

    @Override
    public Object set(final int index, final Object obj) {
        final Object previous = items.set(index, obj);
        
        notifyChanged();
        
        return previous;
    }
    
    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean addAll(final Collection c) {
        // unlock sits in finally so every lock is paired with an unlock, even when an element
        // throws partway through.
        notifier.lock();
        
        try {
            return super.addAll(c);
        } finally {
            notifier.unlock();
        }
    }

    @Override
    public boolean addAll(final int index, final Collection c) {
        notifier.lock();
        
        try {
            return super.addAll(index, c);
        } finally {
            notifier.unlock();
        }
    }

    @Override
    public boolean removeAll(final Collection c) {
        notifier.lock();
        
        try {
            return super.removeAll(c);
        } finally {
            notifier.unlock();
        }
    }

    @Override
    protected void removeRange(final int a, final int b) {
        notifier.lock();
        
        try {
            super.removeRange(a, b);
        } finally {
            notifier.unlock();
        }
    }

    @Override
    public boolean retainAll(final Collection c) {
        notifier.lock();
        
        try {
            return super.retainAll(c);
        } finally {
            notifier.unlock();
        }
    }
    
    public ListChangeListener getParent() {
        return parent;
    }
    
    public final void addListener(final @NotNull ListChangeListener listener) {
        listeners.add(listener);
    }
    
    public final void removeListener(final @NotNull ListChangeListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Field initializers run before any constructor body, wherever they appear in the class, so
     * the constructor's addAll can already use this lock.
     */
    private final CountedLock notifier = new ListChangeNotifier(this);
    
    public final CountedLock getNotifier() {
        return notifier;
    }
    
    public final void notifyChanged() {
        notifier.tryRun();
    }
    
    final void notifyOne(final @Nullable ListChangeListener listener) {
        // Not synchronized.
        if (listener == null) {
            return;
        }
        
        // Exceptions from a listener are caught here and handed to Assert.unexpected instead of
        // propagating from this call.
        try {
            listener.onChanged();
        } catch (final Exception e) {
            Assert.unexpected(e);
        }
    }
}
