/*
 * Exposes an ItemModel's source state and stamp as a FileCache.
 */
package norterex;

final class RepositoryAdapter implements FileCache {

	/* @NotNull */ private final ItemModel repository;

	public RepositoryAdapter(
			/* @NotNull */ ItemModel repository)
	{
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.repository = repository;
	}

	/* @NotNull */
	public ModelState getState() {
		// Both getters read through to the model's current source on every call, so nothing is
		// cached here.
		return repository.getSource().getState();
	}

	public int getStamp() {
		return repository.getSource().getStamp();
	}
}
