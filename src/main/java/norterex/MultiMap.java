package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 1:n map using a UniqueList for several values
 */
public final class MultiMap
{
  /**
   * Each key maps either to one plain value or to a ValueSet of values. A key whose ValueSet
   * becomes empty through remove() is dropped.
   */
  private final Map map;

  /**
   * creates an initially empty map
   */
  public MultiMap()
  {
    map = new HashMap();
  }

  /**
   * associates the given key with the given value, if not already associated with this key
   *
   * @param key   key
   * @param value value
   * @return true unless the given key was already associated with the given value
   */
  public boolean put(Object key, Object value)
  {
    Object oldValue = map.get(key);
    // The first value for a key is stored directly, without a ValueSet.
    if(oldValue == null)
    {
      map.put(key, value);
      return true;
    }
    else if(oldValue instanceof ValueSet)
    {
      return ((ValueSet)oldValue).add(value);
    }
    else
    {
      // A second value promotes the stored single value to a ValueSet holding both, old value
      // first.
      ValueSet valueSet = new ValueSet();
      valueSet.add(oldValue);
      valueSet.add(value);
      map.put(key, valueSet);
      // When the value equals the stored one, the set keeps only one copy and false reports the
      // duplicate.
      return !oldValue.equals(value);
    }
  }

  /**
   * @param key key to test
   * @return true if this key is mapped to a value
   */
  public boolean hasKey(Object key)
  {
    return map.containsKey(key);
  }

  public void putAll(Object key, Collection collection)
  {
    for(Iterator iterator = collection.iterator(); iterator.hasNext();)
    {
      put(key, iterator.next());
    }
  }

  public boolean remove(Object key, Object value)
  {
    Object valueSet = map.get(key);
    if(valueSet == null)
    {
      //no values for the given key
      return false;
    }
    else if(valueSet instanceof ValueSet)
    {
      boolean removed = ((ValueSet)valueSet).remove(value);
      // Dropping the key once its last value is gone keeps hasKey() in step with get().
      if(((ValueSet)valueSet).isEmpty())
      {
        map.remove(key);
      }
      return removed;
    }
    else
    {
      // A single stored value leaves together with its key only when it equals the given value.
      if(valueSet.equals(value))
      {
        map.remove(key);
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  /**
   * @param key key to be searched
   * @return set of values for the given key
   */
  public Set get(Object key)
  {
    Object valueSet = map.get(key);

    if(valueSet == null)
    {
      // An unknown key yields the shared immutable empty set, never null.
      return Collections.EMPTY_SET;
    }
    else if(valueSet instanceof ValueSet)
    {
      return Collections.unmodifiableSet((Set)valueSet);
    }
    else
    {
      // A single stored value is wrapped in a fresh one-element list, so callers always get a
      // read-only Set.
      UniqueList valueSet1 = new UniqueList();
      valueSet1.add(valueSet);
      return Collections.unmodifiableSet(valueSet1);
    }
  }

  /**
   * removes all associated values for the given key
   *
   * @param key definitely not to be mapped anymore
   */
  public Object removeAll(Object key)
  {
    // Returns the raw stored object: a single value, a ValueSet, or null when absent.
    return map.remove(key);
  }

  /**
   * @return set of keys in the map
   */
  public Set keys()
  {
    return map.keySet();
  }

  /**
   * removes all key mappings
   */
  public void clear()
  {
    map.clear();
  }

  public String toString()
  {
    return map.toString();
  }
}
