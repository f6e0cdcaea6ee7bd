package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the items that match a search text.
 */
public interface FilteredItemSource {
	@NotNull
	List getItems(String searchText, boolean caseSensitive);
}
