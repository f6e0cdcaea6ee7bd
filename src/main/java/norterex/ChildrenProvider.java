/*
 * Returns an object's children; the panel hands it to its tree model.
 */
package norterex;

import java.util.List;

public interface ChildrenProvider {
    List getChildren(Object obj);
}
