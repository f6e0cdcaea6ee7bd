/*
 * Keeps a one-to-one mapping in two hash maps: forward from key to value and reverse from value to
 * key, so lookups work in both directions. put first drops any older pairing of the new key or the
 * new value, then stores the pair in both maps, so a value belongs to at most one key. Size,
 * lookups, views, equality and hashing all come from the forward map. The key, value and entry
 * views are wrapped as unmodifiable, so callers cannot add or remove through them.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BiMap implements Map {
    private final Map forward = new HashMap();
    private final Map reverse = new HashMap();
    
    @Override
    public int size() {
        return forward.size();
    }

    @Override
    public boolean isEmpty() {
        return forward.isEmpty();
    }

    @Override
    public boolean containsKey(final Object key) {
        return forward.containsKey(key);
    }

    /**
     * Answered by a hash lookup in the reverse map rather than a scan of the values.
     */
    @Override
    public boolean containsValue(final Object value) {
        return reverse.containsKey(value);
    }

    @Override
    public Object get(final Object key) {
        return forward.get(key);
    }
    
    /**
     * Clears both stale pairings before storing the new one. Example: with {a→1, b→2}, put(a, 2)
     * finds previous 1 and base b, removes 1 from reverse and b from forward, then stores a→2 and
     * 2→a, leaving {a→2} and returning 1. Key b is dropped without being reported.
     */
    @Override
    public Object put(final @NotNull Object key, final @NotNull Object value) {
        final Object previous = forward.get(key);
        final Object base = reverse.get(value);
        
        reverse.remove(previous);
        forward.remove(base);
        
        reverse.put(value, key);
        
        forward.put(key, value);
        
        return previous;
    }

    @Override
    public Object remove(final @NotNull Object key) {
        // The reverse entry is removed through the current value first; when the key is absent,
        // value is null and the reverse lookup removes nothing.
        final Object value = forward.get(key);
        final Object reverseKey = reverse.remove(value);
        
        // If the key was present, the reverse map must have pointed its value back to this same
        // key.
        Assert.isTrue(!forward.containsKey(key) || key.equals(reverseKey));
        
        final Object forwardValue = forward.remove(key);
        
        Assert.isTrue((value == null) || !reverse.containsKey(value) || value.equals(forwardValue));
        
        // Returns the removed value, or null when the key was not mapped.
        return forwardValue;
    }

    @Override
    public void putAll(final Map entries) {
        for (final Object key : entries.keySet()) {
            put(key, entries.get(key));
        }
    }

    @Override
    public void clear() {
        forward.clear();
        reverse.clear();
    }

    @Override
    public Set keySet() {
        return Collections.unmodifiableSet(forward.keySet());
    }

    @Override
    public Collection values() {
        return Collections.unmodifiableCollection(forward.values());
    }

    @Override
    public Set entrySet() {
        return Collections.unmodifiableSet(forward.entrySet());
    }

    @Override
    public boolean equals(final Object o) {
        // Delegates to the forward map, so this map equals any Map holding the same key-value
        // pairs.
        return forward.equals(o);
    }

    @Override
    public int hashCode() {
        return forward.hashCode();
    }

    @Override
    public String toString() {
        // Prints both directions, forward first, separated by " --- ".
        return forward.toString() + " --- " + reverse.toString();
    }
    
    /**
     * Mirror of remove: looks up the key for the value, removes the forward entry, then the
     * reverse entry, and returns the key or null when the value was not mapped.
     */
    public Object removeByValue(final @NotNull Object value) {
        final Object key = reverse.get(value);
        final Object forwardValue = forward.remove(key);
        
        Assert.isTrue(!reverse.containsKey(value) || value.equals(forwardValue));
        
        final Object reverseKey = reverse.remove(value);
        
        Assert.isTrue((key == null) || (!forward.containsKey(key) || key.equals(reverseKey)));
        
        return reverseKey;
    }
    
    public Object getByValue(final Object value) {
        return reverse.get(value);
    }
}
