package norterex;

public final class ModelCache {
	/**
	 * Node limit for reusing the model. Defaults to 10000 unless the setting overrides it.
	 */
	private static final int CACHE_SIZE = Settings.getInt("norterex.logchooser.cache", new Integer(10000));
	private RepoGraphModel cachedModel;

	public RepoGraphModel getModel(final RepoItem source, final boolean discard) {
		// Reuse the cached model unless discarded, for another repository or grown past the limit.
		if (this.cachedModel != null && !discard && this.cachedModel.getRepository().getFile().equals(source.getFile())) {
			if (this.cachedModel.countNodes() <= ModelCache.CACHE_SIZE) {
				return this.cachedModel;
			}
		}
		// Replaces any cached model, so at most one model is kept.
		this.cachedModel = new RepoGraphModel(source, new LogGraphSorter(), false);
		return this.cachedModel;
	}

	public void clear() {
		this.cachedModel = null;
	}
}
