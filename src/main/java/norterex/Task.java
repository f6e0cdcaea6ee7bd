package norterex;

/**
 * A git command that runs once, reporting its output to the listener.
 */
public interface Task {
	void execute(StatusListener2 listener) throws BaseException;
}
