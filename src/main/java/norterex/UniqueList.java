package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * similar to java.util.ArrayList with add() method checking for unique elements
 */
public class UniqueList extends BaseCollection
{
  /**
   * Only add() inserts, so the list never holds two elements that are equal by equals(). Elements
   * keep their insertion order.
   */
  private final List elements;

  /**
   * creates an initially empty list
   */
  public UniqueList()
  {
    // Starts with room for one element. The ArrayList grows on demand.
    this(1);
  }

  /**
   * creates an initially empty list with an initial capacity
   *
   * @param initialCapacity capacity after creation
   */
  public UniqueList(int initialCapacity)
  {
    elements = new ArrayList(initialCapacity);
  }

  /**
   * Appends the specified element to the end of this list if not already
   * present.
   *
   * @param object element to be appended to this list.
   * @return <tt>false</tt> if the element is already contained in the list
   */
  public boolean add(Object object)
  {
    // The duplicate check is a linear equals() scan, so each add costs time proportional to the
    // size. A null element can be added once.
    if(elements.contains(object))
    {
      return false;
    }
    else
    {
      return elements.add(object);
    }
  }

  /**
   * removes the given object
   *
   * @param object object to be removed
   * @return true if the object was removed
   */
  public boolean remove(Object object)
  {
    return elements.remove(object);
  }

  /**
   * checks whether this object contains an object
   *
   * @param object object to be tested
   * @return <code>true</code> if the object is contained
   */
  public final boolean contains(Object object)
  {
    return elements.contains(object);
  }

  /**
   * @return an array of the contained elements
   */
  public final Object[] toArray()
  {
    return elements.toArray();
  }

  /**
   * @param objects an array of objects
   * @return an array of the contained elements typed like the given array
   */
  public final Object[] toArray(Object[] objects)
  {
    return elements.toArray(objects);
  }

  /**
   * @return an iterator over the contained elements
   */
  public final Iterator iterator()
  {
    return elements.iterator();
  }

  /**
   * @return number of elements
   */
  public final int size()
  {
    return elements.size();
  }

  /**
   * @return true if this list has no elements
   */
  public final boolean isEmpty()
  {
    return elements.isEmpty();
  }

  /**
   * @param collection collection of elements
   * @return true if the list contains all elements of the given collection
   */
  public final boolean containsAll(Collection collection)
  {
    return elements.containsAll(collection);
  }


  /**
   * Prints the elements in insertion order.
   */
  public String toString()
  {
    return elements.toString();
  }
}
