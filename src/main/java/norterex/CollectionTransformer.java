package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionTransformer {
	/**
	 * paths must hold only RepoPath, or a ClassCastException is thrown. The output keeps the input
	 * order, with one file per path.
	 */
	public static List transformAll(final Collection paths, final RootedFileLocator resolve) {
		final List $ = new ArrayList();

		for (final RepoPath p : (Collection<RepoPath>) paths) {
			$.add(resolve.locate(p));
		}

		return $;
	}
}
