package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a CommandRunner as a queued command, against the repositories of the given factory.
 */
final class CommandAdapter extends Command {
	private final CommandRunner runner;
	private final RepositorySessionFactory factory;

	CommandAdapter(@NotNull CommandRunner runner, @NotNull RepositorySessionFactory factory, @NotNull OpenCallback session) {
		super(session);
		this.runner = runner;
		this.factory = factory;
	}

	@Override
	protected TaskResult doExecute(@NotNull StatusSink context, @NotNull JobOptions options, @NotNull ParentWindow parentWindow) throws BaseException {
		return runner.run(factory, context, options, parentWindow);
	}
}
