package norterex;

/**
 * What repository actions of a window need: where to run their work, the window to show dialogs
 * on, and the task context.
 */
public interface RepositoryActionContext {
	CommandAcceptor getRepository();

	ParentWindow getParentWindow();

	TaskContext getSettings();
}
