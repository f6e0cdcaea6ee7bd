/*
 * Static helpers for raw collections and lists: dropping nulls in place, replacing contents while
 * reporting whether they changed, reading or removing the first or last list element, and building
 * a hash set from one or more values.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    /**
     * Removes nulls through the iterator, so the collection must support Iterator.remove.
     */
    public static void removeNulls(final Collection list) {
        final Iterator i = list.iterator();
        
        while (i.hasNext()) {
            if (i.next() == null) {
                i.remove();
            }
        }
    }
    
    /**
     * Returns true when the old and new contents hold the same elements as sets. Because it checks
     * containsAll both ways, order and repeat counts are ignored: [a, a, b] against [b, a] gives
     * true. The contents are replaced either way.
     */
    public static boolean replaceContents(final Collection base, final Collection newContents) {
        final boolean same = base.containsAll(newContents) && newContents.containsAll(base);
        
        base.clear();
        base.addAll(newContents);
        
        return same;
    }
    
    /**
     * Like last and the two remove helpers, this throws IndexOutOfBoundsException on an empty
     * list, per the List contract.
     */
    public static Object first(final List items) {
        return items.get(0);
    }
    
    public static Object last(final List items) {
        return items.get(items.size() - 1);
    }
    
    public static Object removeFirst(final List items) {
        return items.remove(0);
    }
    
    public static Object removeLast(final List items) {
        return items.remove(items.size() - 1);
    }
    
    /**
     * At least one value is required; duplicate values collapse in the returned HashSet.
     */
    public static Set setOf(final Object requiredValue, final Object... otherValues) {
        final Set set = new HashSet();
        
        set.add(requiredValue);
        
        for (final Object o : otherValues) {
            set.add(o);
        }
        
        return set;
    }
}
