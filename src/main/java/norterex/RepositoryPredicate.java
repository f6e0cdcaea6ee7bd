package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the projects for one project window: a project may be stored or deleted only while no
 * other window shows it, and projects are opened through the application's project manager.
 */
public final class RepositoryPredicate implements ProjectHandler {
	private final ProjectFrame frame;
	private final NorteRexContext application;

	public RepositoryPredicate(@NotNull ProjectFrame frame, @NotNull NorteRexContext application) {
		this.frame = frame;
		this.application = application;
	}

	/**
	 * True unless another window shows the project.
	 */
	public boolean canSave(Project project) {
		return !isShownElsewhere(project, frame);
	}

	public PreferencesStore getStore() {
		return application.getSession().getProjects();
	}

	/**
	 * True unless a window shows the project.
	 */
	public boolean canDelete(Project project) {
		return !isShownElsewhere(project, null);
	}

	public ProjectFrame createView(Project project) {
		return application.getProjectManager().openRepositoryIn(project, frame);
	}

	public boolean openProject(Project project) {
		return application.getProjectManager().openRepositoryWithPrompt(project, frame);
	}

	private boolean isShownElsewhere(Project project, ProjectFrame except) {
		for (Iterator iterator = application.getWindowManager().getWindows().getFrames().iterator(); iterator.hasNext(); ) {
			Object window = iterator.next();
			if (window != except && window instanceof ProjectFrame && ((ProjectFrame) window).getCurrentProject() == project) {
				return true;
			}
		}
		return false;
	}
}
