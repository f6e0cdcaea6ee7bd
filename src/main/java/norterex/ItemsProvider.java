/*
 * Declares a single lookup that returns the list of items for an object.
 */
package norterex;

import java.util.List;

public interface ItemsProvider {
    List getItems(Object obj);
}
