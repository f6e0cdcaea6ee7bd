package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes work to run in the background: an operation whose output lines go through the filter, a
 * command, or a runner.
 */
public interface CommandAcceptor {
	void execute(@NotNull CommandDefinition command, @NotNull LineFilter filter);

	void execute(Command command);

	void execute(CommandRunner runner);
}
