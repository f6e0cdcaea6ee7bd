package norterex;

import java.util.List;

/**
 * Runs commands that report through a StatusListener2; every method may fail with BaseException.
 */
public interface CommandExecutor {
	void execute(RemoteLabeled target, List items, boolean flag, StatusListener2 listener) throws BaseException;

	void executeWithOptions(RemoteLabeled target, List items, boolean flag, StatusListener2 listener, Sink sink) throws BaseException;

	void addRemote(String name, ParsedUrl url, StatusListener2 listener) throws BaseException;

	void delete(String name, StatusListener2 listener) throws BaseException;
}
