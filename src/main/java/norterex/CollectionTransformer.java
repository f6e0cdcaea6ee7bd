package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionTransformer {
	/**
	 * paths must hold only PathRef, or a ClassCastException is thrown. The output keeps the input
	 * order, with one file per path.
	 */
	public static List transformAll(final Collection paths, final FileLocator2 resolve) {
		final List $ = new ArrayList();

		for (final PathRef p : (Collection<PathRef>) paths) {
			$.add(resolve.locate(p));
		}

		return $;
	}
}
