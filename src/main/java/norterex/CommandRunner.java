package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work that runs in the background against repositories it opens through the factory; its result
 * is applied on the event thread.
 */
public interface CommandRunner {
	/**
	 * The logger of all commands, as in CommandDefinition.
	 */
	AppLogger logger = LoggerFactory.getLogger("sg.command");

	TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink context, @NotNull JobOptions options,
	               @NotNull ParentWindow parent) throws BaseException;
}
