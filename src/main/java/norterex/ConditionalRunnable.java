/*
 * Shows a ConfigureDialog built from the window accelerators, tool bar settings, application and
 * parent window, and shuts the application down only when Dialogs.showDialog returns true.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ConditionalRunnable extends BaseAction {
  private final WindowAccelerators repository;
  private final ToolBarSettings toolBarSettings;
  private final GitApplication application;
  private final ParentWindow parent;

  public ConditionalRunnable(@NotNull WindowAccelerators repository, @NotNull ToolBarSettings toolBarSettings, @NotNull GitApplication application, @NotNull ParentWindow parent) {
    this.repository = repository;
    this.toolBarSettings = toolBarSettings;
    this.application = application;
    this.parent = parent;
  }

	@Override
  public void doAction() {
    ConfigureDialog panel = new ConfigureDialog(repository, toolBarSettings, application, parent);
    // On a false result the method returns at once and nothing else happens.
    if (!Dialogs.showDialog(panel, parent)) {
      return;
    }
    application.shutdown();
	}
}
