package norterex;

/**
 * A git command that runs once, reporting its output to the listener.
 */
public interface Task {
	void execute(CommandOutputListener listener) throws BaseException;
}
