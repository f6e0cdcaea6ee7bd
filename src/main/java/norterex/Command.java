/*
 * Base for jobs that compute a result against the session's parent window and then hand any
 * non-null result to the session to open. Subclasses implement doExecute. Cancellation is logged
 * at info level, with its details at debug level. Any other BaseException is logged and reported
 * to the user against the window. JobFailedException passes to the caller.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class Command implements Job
{
	public static final AppLogger LOG = LoggerFactory.getLogger( "sg.command" );

	private final OpenCallback session;

	protected Command( @NotNull OpenCallback session ) {
		this.session = session;
	}

	protected abstract TaskResult doExecute( @NotNull StatusSink context,
											 @NotNull JobOptions options,
											 @NotNull ParentWindow parentWindow )
			throws BaseException, JobFailedException;

	public final void execute( @NotNull StatusSink context,
							   @NotNull JobOptions options ) throws JobFailedException {
		// The window is fetched before running, so errors are reported against the same window the
		// command used.
		ParentWindow task = session.getParentWindow();
		try {
			TaskResult result = doExecute( context, options, task );
			if ( result != null ) {
				session.open( result );
			}
		}
		catch ( OperationCancelledException cause ) {
			LOG.info( "Operation cancelled." );
			LOG.debug( cause.getMessage(), cause );
		}
		catch ( BaseException cause ) {
			LOG.error( cause.getMessage(), cause );
			ErrorReporter.reportGitError( cause, task );
		}
	}

}
