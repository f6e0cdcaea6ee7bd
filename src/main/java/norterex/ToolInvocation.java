package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * base class for a command object invoking a command-line tool. This implementation provides methods to map error codes
 * to <code>Exception</code>s.
 */
public class ToolInvocation
{
  private final GitRunner connection;
  private final File workingDir;

  /**
   * creates an abstract invocation
   *
   * @param connection connection to the Git runner
   * @param workingDir working directory of the invocation
   */
  protected ToolInvocation(@NotNull GitRunner connection, File workingDir)
  {
    this.connection = connection;
    this.workingDir = workingDir;
  }

  /**
   * @return invocation connection this command is performed on
   */
  protected @NotNull
  final GitRunner getConnection()
  {
    return connection;
  }

  /**
   * @return working directory within which the command runs
   */
  protected @NotNull
  final File getWorkingDir()
  {
    return workingDir;
  }

  /**
   * executes the command object
   *
   * @param command            full command-line or start of it to exec
   * @param args               additional argument
   * @param statusListener     listener receiving error messages (and data)
   * @param patternsToSuppress patterns passed to the error mapper
   * @throws ToolFailedException if the command could not be executed successfully
   * @throws BaseException       as thrown by the status listener
   */
  protected final void execute(String command, List args, @NotNull CommandOutputListener statusListener,
                               ProgressPrefixMatcher... patternsToSuppress) throws BaseException
  {
    // The listener is wrapped here and again in executeWith(), and both wrappers get the same
    // suppression patterns. No cache key or queue is used.
    executeWith(command, args,
                new ErrorMapper(statusListener, patternsToSuppress),
                null,
                null, patternsToSuppress);
  }

  /**
   * invokes the given command delivering output to the given listener
   *
   * @param command            full command-line or start of it to exec
   * @param args               additional argument
   * @param statusListener     listener receiving error messages (and data)
   * @param cacheKey           key passed on to the runner, <code>null</code> is allowed
   * @param queue              passed on to the runner, <code>null</code> is allowed
   * @param patternsToSuppress patterns passed to the error mapper
   * @throws ToolFailedException if the command could not be executed successfully
   * @throws BaseException       as thrown by the status listener
   */
  protected final void executeWith(String command, List args, @NotNull CommandOutputListener statusListener,
                                   @Nullable String cacheKey, @Nullable ActivityToggle queue,
                                   ProgressPrefixMatcher... patternsToSuppress) throws BaseException
  {
    executeChecked(command, args,
                   new ErrorMapper(statusListener, patternsToSuppress),
                   cacheKey, queue);
  }

  /**
   * executes the command object; any nonzero return code is a failure
   *
   * @param command            full command-line or start of it to exec
   * @param args               additional argument
   * @param formatter          error formatter to map error codes to messages
   * @param cacheKey           key passed on to the runner, <code>null</code> is allowed
   * @param queue              passed on to the runner, <code>null</code> is allowed
   * @throws ToolFailedException if the command could not be executed successfully
   * @throws BaseException       as thrown by the status listener
   */
  protected final void executeChecked(String command, List args, @NotNull ErrorMapper formatter,
                                      @Nullable String cacheKey, @Nullable ActivityToggle queue)
    throws BaseException
  {
    // The tolerated array is empty, so every nonzero return code is a failure.
    executeCheckedAllowing(command, args, formatter,
                           cacheKey, new int[0], queue
      );
  }

  /**
   * executes the command object; a nonzero return code not contained in the tolerated codes is a failure
   *
   * @param command                full command-line or start of it to exec
   * @param args                   additional argument
   * @param formatter              error formatter to map error codes to messages
   * @param cacheKey               key passed on to the runner, <code>null</code> is allowed
   * @param returnCodesNonToleragt return codes that are no failure (ascending sorted)
   * @param queue                  passed on to the runner, <code>null</code> is allowed
   * @throws ToolFailedException if the command could not be executed successfully
   * @throws BaseException       as thrown by the status listener
   */
  protected final void executeCheckedAllowing(String command, List args,
                                              @NotNull ErrorMapper formatter,
                                              @Nullable String cacheKey, int[] returnCodesNonToleragt,
                                              @Nullable ActivityToggle queue
  ) throws BaseException
  {
    int status = runCommand(command, args, LoggingLineWriter.wrap(formatter),
                            cacheKey, queue);
    // Zero always succeeds. binarySearch needs the tolerated codes sorted ascending; for example,
    // {1, 128} lets codes 1 and 128 pass.
    if(status != 0 && Arrays.binarySearch(returnCodesNonToleragt, status) < 0)
    {
      // The mapped message is preferred; otherwise the message names the command and its return
      // code.
      String message = formatter.messageFor(status);
      if(message == null)
      {
        message = command + " failed (return code " + status + ")";
      }
      // The exception carries the formatter's collected output.
      throw formatter.failure(message);
    }
  }

  /**
   * invokes the given command delivering output to the given listener
   *
   * @param command        full command-line or start of it to exec
   * @param args           additional argument
   * @param statusListener listener receiving error messages (and data)
   * @param cacheKey       key passed on to the runner, <code>null</code> is allowed
   * @param queue          passed on to the runner, <code>null</code> is allowed
   * @return return code of the command
   * @throws BaseException as thrown by the runner
   */
  protected final int runCommand(String command, List args,
                                 CommandOutputListener statusListener,
                                 @Nullable String cacheKey, @Nullable ActivityToggle queue
  ) throws BaseException
  {
    // invoke() takes the queue before the key, the reverse of this method's parameter order.
    return invoke(command, args, new PassThroughStreams(statusListener), queue, cacheKey);
  }

  /**
   * invokes the given command with the streams of the given provider
   *
   * @param command    full command-line or start of it to exec
   * @param args       additional argument
   * @param streams    provider of the streams for the command
   * @param queue      passed on to the runner, <code>null</code> is allowed
   * @param commandKey key passed on to the runner, <code>null</code> is allowed
   * @return return code of the command
   * @throws BaseException as thrown by the runner
   */
  protected final int invoke(String command, List args, StreamProvider streams, @Nullable ActivityToggle queue,
                             @Nullable String commandKey
  ) throws BaseException
  {
    // Every element of args must be a String, or toArray throws ArrayStoreException.
    String[] argv = (String[])args.toArray(new String[args.size()]);
    return connection.execute(command, workingDir, streams.newOutputStream(), streams.openErrorStream(),
                              streams.openInputStream(),
                              commandKey, queue, argv);
  }

  /**
   * obtains the features for this command's invocation connection.
   *
   * @return never returns normally
   * @throws CommandException always, as features are not implemented
   */
  protected final Object getFeatures() throws CommandException
  {
    // Every call throws.
    throw new CommandException("features is not implemented");
  }
}
