/*
 * Contract for verifying a remote URL for a destination and running a callback once that succeeds.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface PullExecutor {
  void execute(ParsedUrl remoteUrl, RootedFileLocator destination,
      Runnable onSuccess, @NotNull TaskContext context);
}
