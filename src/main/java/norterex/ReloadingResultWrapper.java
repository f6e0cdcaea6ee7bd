/*
 * Decorates a command so that the branch dialog's ref list reloads after the command has executed,
 * while passing the name set through from the delegate unchanged. If the delegate throws, the
 * exception propagates before the reload, so no reload happens.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ReloadingResultWrapper implements CommandDefinition {
  final CommandDefinition delegate;
  final BranchDialog dialog;

  ReloadingResultWrapper(BranchDialog dialog, CommandDefinition delegate) {
    this.dialog = dialog;
    this.delegate = delegate;
  }

  @NotNull
  public Set getNames() {
    return delegate.getNames();
  }

  public void execute(@NotNull RepositorySessionFactory factory, @NotNull CommandOutputListener listener1, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
    delegate.execute(factory, listener1, handler, cancel, monitor);
    dialog.form.reload();
  }
}
