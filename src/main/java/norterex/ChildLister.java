/*
 * Lists the items under a tree value, optionally with deeper descendants.
 */
package norterex;

import java.util.List;

public interface ChildLister {
    List listChildren(Object obj, boolean recursively);
}
