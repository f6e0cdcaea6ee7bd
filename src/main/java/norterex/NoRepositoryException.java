package norterex;

/**
 * No git executable is configured, so no git command can run.
 */
public class NoRepositoryException extends LoadException {
	public NoRepositoryException() {
		super("No Git executable has been configured.");
	}
}
