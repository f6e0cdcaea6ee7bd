/*
 * Wraps an output listener and forwards every message unchanged, except the warning git push emits
 * when some refs were rejected. That warning is turned into a shorter info message.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class PushFailureFilter implements CommandOutputListener
{
  private final CommandOutputListener delegate;

  public PushFailureFilter(CommandOutputListener delegate)
  {
    this.delegate = delegate;
  }

  public void onInfo(@NotNull String message)
  {
    delegate.onInfo(message);
  }

  public void onWarning(@NotNull String message)
  {
    // A rejected push is reported as info instead of a warning
    if (message.contains("error: failed to push some refs"))
    {
      onInfo("failed to push some refs");
      return;
    }
    delegate.onWarning(message);
  }
}
