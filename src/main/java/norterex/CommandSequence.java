/*
 * Runs several commands as one command. Each command's doExecute is called directly through a path
 * iterator that also serves as their status sink, and the non-null results are gathered into one
 * combined result.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CommandSequence extends Command
{
	private final List commands;

	public CommandSequence( @NotNull OpenCallback session, Command... commands ) {
		super( session );
		// A fixed-size list view over the varargs array, kept in the given order.
		this.commands = Arrays.asList( commands );
	}

	@Override
	protected TaskResult doExecute( @NotNull StatusSink ctx,
									@NotNull JobOptions options,
									@NotNull ParentWindow task )
			throws BaseException, JobFailedException {
		List results = new ArrayList();
		RepoPathIterator repoPaths = new RepoPathIterator( commands, ctx );
		while ( repoPaths.hasNext() ) {
			Command command = (Command)repoPaths.next();
			// Calling doExecute directly skips the per-command error handling, so one failure
			// stops the rest and reaches the sequence's own execute.
			TaskResult result = command.doExecute( repoPaths, options, task );
			if ( result != null ) {
				results.add( result );
			}
		}
		// Returned even when empty, so execute always opens a result for a sequence.
		return new CommandResult( this, results );
	}

}
