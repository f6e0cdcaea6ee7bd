package norterex;

/**
 * Decides which projects are shown.
 */
public abstract class ProjectFilter {
	protected ProjectFilter() {
	}

	protected abstract boolean accept(Project project);
}
