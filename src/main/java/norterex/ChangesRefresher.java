/*
 * Refreshes a ChangeListView's preview when a batch update touches the change it currently shows.
 * onBatchChanged compares each item path with the current change's path and schedules the
 * background task on the first match. run then calls notifyChanged to refresh the preview panel.
 * The other callbacks ignore their events.
 */
package norterex;

import java.util.List;
import java.util.Set;

final class ChangesRefresher
		extends BackgroundTask
		implements VcsRootListener
{

	private final ChangeListView view;

	public static void register(
			ChangeListView view,
			CompositeListener dispatcher)
	{
		ChangesRefresher invalidator = new ChangesRefresher(view);
		dispatcher.addListener(invalidator);
	}

	private ChangesRefresher(ChangeListView view) {
		super(100, true);
		this.view = view;
	}

	@Override
	protected void run() {
		view.notifyChanged();
	}

	@Override
	public void onRepositoryChanged(VcsRoot repository) {
	}

	public void onDirectoryChanged(
			DirectoryInfo node)
	{
	}

	public void onBatchChanged(
			RootEntry batch)
	{
		FileMetadata change = (FileMetadata) view.getCurrentObject();
		if (change == null) {
			return;
		}

		RepoPath path = change.getPath();

		List<ItemState> states = (List<ItemState>) batch.getItems();
		for (ItemState item : states) {
			if (path.equals(item.getItem().getPath())) {
				// invalidate the current preview
				schedule();
				break;
			}
		}
	}

	@Override
	public void onPathsChanged(
			VcsRoot repository,
			Set commitPaths)
	{
	}

	public void onNodeChanged(
			VcsItem node)
	{
		onDirectoryChanged((DirectoryInfo) node);
	}
}
