/*
 * Matches a path when any added filter matches, checking filters in insertion order and stopping
 * at the first match; with no filters added it matches nothing.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeFilter extends PathFilter {

	@Override
	public boolean matches(
			BranchBinding binding, 
			String path, 
			boolean isDir) {
		for (Iterator iterator = filters.iterator(); iterator.hasNext();) {
			PathFilter filter = (PathFilter)iterator.next();
			if (filter.matches(binding, path, isDir)) {
				return true;
			}
		}
		return false;
	}

	private final List filters;
	
	public CompositeFilter() {
		filters = new ArrayList();
	}

	public boolean addFilter(PathFilter filter) {
		return filters.add(filter);
	}
}
