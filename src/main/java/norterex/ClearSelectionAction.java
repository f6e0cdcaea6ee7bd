/*
 * Closes a project window's frame group and, if a project is open, tears it down: each repository
 * is unhooked first, then the project UI, the selected list and the current project are cleared,
 * and the output, commits and filter views are refreshed.
 */
package norterex;

import java.util.Iterator;

/* default */ final class ClearSelectionAction extends FrameGroup {
	final ProjectFrame panel;

	ClearSelectionAction(ProjectFrame panel) {
		super(panel);
		this.panel = panel;
	}

	@Override
	public boolean matches(Object target) {
		// Matches only the current project object itself, compared by identity.
		return this.panel.getCurrentProject() == target;
	}

	@Override
	public boolean closeSubFrames() {
		// If the inherited close refuses, nothing is torn down and false is returned.
		if(!super.closeSubFrames()) {
			return false;
		} else {
			this.panel.statusView.finish();
			Project previous = this.panel.getCurrentProject();
			if(previous != null) {
				// Each repository is removed from the event bus, settings and file watcher before
				// logViewer.cancelPending, and all of this happens before the project UI is removed.
				Iterator iterator = this.panel.projectModel.selectedFiles().iterator();

				while(iterator.hasNext()) {
					RepositoryRoot entry = (RepositoryRoot)iterator.next();
					this.panel.eventBus.visitUp(entry);
					this.panel.settingsStore.removeRefreshListener(entry, this.panel.logViewer);
					this.panel.application.getFileWatcher().notifyFileRemoved(entry.getRoot());
					this.panel.logViewer.cancelPending(entry);
				}

				ProjectFrame.removeProjectUi(this.panel, previous.getUi());
				RepositoryList currentList = this.panel.projectModel.getSelectedNode();
				this.panel.projectModel.setSelectedNode((RepositoryList)null);
				if(currentList != null) {
					currentList.refresh();
				}

				ProjectFrame.setCurrentProject(this.panel, null);
				this.panel.outputView.clear();
				this.panel.pushableCommits.refresh();
				this.panel.treeFilter.update();
			}

			return true;
		}
	}
}
