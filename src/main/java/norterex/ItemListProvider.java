/*
 * A titled filter that narrows item lists by text, optionally matching case.
 */
package norterex;

import java.util.List;

public interface ItemListProvider
{
    String getTitle();

    List filter(List items, String filter, boolean caseSensitive, RowProvider rowProvider);
}
