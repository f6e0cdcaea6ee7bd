package norterex;

import java.io.IOException;

/**
 * Loads the diff model of one previewed object; load runs off the event thread.
 */
public interface PreviewLoader {
	RepoPath getPath();

	/**
	 * Null when there is nothing to compare.
	 */
	DiffModel load(ProgressMonitor progress) throws IOException, CancelledException;
}
