package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates a collection while reporting to the job context how far the iteration is.
 */
public final class CancellableIterable implements Iterable {
	private final Collection items;
	private final StatusSink context;

	public CancellableIterable(@NotNull Collection items, @NotNull StatusSink context) {
		this.items = items;
		this.context = context;
	}

	@NotNull
	public Iterator iterator() {
		return new RepoPathIterator(items, context);
	}
}
