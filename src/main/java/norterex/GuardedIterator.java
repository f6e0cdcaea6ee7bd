package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * read-only iterator over a collection. A <code>null</code> return of
 * <code>iterator()</code> is handled as an empty iterator.
 */
public class GuardedIterator implements Iterator
{
  private final Iterator delegate;

  /**
   * create an iterator for the given collection
   *
   * @param collection collection to iterate
   */
  public GuardedIterator(@NotNull Collection collection)
  {
    delegate = collection.iterator();
  }

  /**
   * @return true unless the collection's iterator is <code>null</code> or exhausted
   */
  public boolean hasNext()
  {
    // A null delegate reads as empty, so loops end at once.
    return delegate != null && delegate.hasNext();
  }

  /**
   * @return next object; if the collection's iterator is <code>null</code>,
   *         a <code>NoSuchElementException</code> is thrown
   */
  public Object next()
  {
    if(delegate == null)
    {
      // Matches the Iterator contract for an exhausted iterator.
      throw new NoSuchElementException();
    }
    else
    {
      return delegate.next();
    }
  }

  /**
   * @throws UnsupportedOperationException if accessed
   */
  public void remove()
  {
    // Removal through this iterator is never allowed, even when the delegate supports it.
    throw new UnsupportedOperationException();
  }
}
