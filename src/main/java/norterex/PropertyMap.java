/*
 * Maps each name to its own mutable map of values, creating the inner map on first write.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
  /**
   * Shared instance; anything written through getOrCreate on it is seen by every user.
   */
  public static final PropertyMap EMPTY = new PropertyMap();

  private final Map entries;

  public PropertyMap() {
    entries = new HashMap();
  }

  /**
   * Returns null for an unknown name and creates nothing.
   */
  public Map get(String name) {
    return (Map) entries.get(name);
  }
  
  public Map getOrCreate(String name) {
    Map data = get(name);
    if (data == null) {
      data = new HashMap();
      entries.put(name, data);
    }
    
    return data;
  }
  
  /**
   * Merges into the map for the name, so values for keys already present are replaced.
   */
  public void putAll2(String name, Map values) {
    getOrCreate(name).putAll(values);
  }
}
