package norterex;

/**
 * Hears of changes of the projects and the project list.
 */
public interface RepositoryListener {
	void projectChanged(Project project);

	void repositoriesChanged();

	void repositoryChanged(ProjectMeta entry);
}
