/*
 * Lists a parent's child entries; TreeUtils checks these entries against a selection.
 */
package norterex;

import java.util.List;

public interface EntryLister
{
    List getChildren(Object parent);
}
