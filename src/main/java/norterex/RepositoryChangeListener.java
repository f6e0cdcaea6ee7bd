package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Listens to the repositories of a list and repaints the tree that shows them when one of them
 * changes. Repaints run on the event thread.
 */
final class RepositoryChangeListener implements ChangeListener2 {
	final RepositoryList owner;
	private final FilterTreePanel panel;

	RepositoryChangeListener(@NotNull RepositoryList owner, @NotNull FilterTreePanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public void onRepositoryChanged(VcsRoot root) {
		refresh();
	}

	public void onNodeChanged(VcsItem item) {
		refresh();
	}

	public void onBatchChanged(RootEntry entry) {
		refresh();
	}

	public void onPathsChanged(VcsRoot root, Set set) {
		refresh();
	}

	public void refresh() {
		EdtGuard.invokeLater(new Runnable() {
			public void run() {
				RepositoryChangeListener.this.panel.getTree().repaint();
			}
		});
	}
}
