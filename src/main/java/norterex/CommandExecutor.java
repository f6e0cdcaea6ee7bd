package norterex;

import java.util.List;

/**
 * Runs commands that report through a CommandOutputListener; every method may fail with BaseException.
 */
public interface CommandExecutor {
	void execute(RemoteLabeled target, List items, boolean flag, CommandOutputListener listener) throws BaseException;

	void executeWithOptions(RemoteLabeled target, List items, boolean flag, CommandOutputListener listener, Sink sink) throws BaseException;

	void addRemote(String name, ParsedUrl url, CommandOutputListener listener) throws BaseException;

	void delete(String name, CommandOutputListener listener) throws BaseException;
}
