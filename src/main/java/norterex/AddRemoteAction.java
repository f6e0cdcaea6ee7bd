/*
 * Opens a dialog for a remote's name and URL, then hands an AddRemoteTask to the owning
 * ManageRemotesDialog to check the URL and add the remote. The name and URL stay in fields between
 * runs, so a reopened dialog starts with the last values entered.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class AddRemoteAction extends BaseAction {
  @NotNull final ManageRemotesDialog owner;
  private final File directory;
  String name;
  private String url;

  public AddRemoteAction(ManageRemotesDialog owner, @NotNull File directory) {
    this.owner = owner;
    this.directory = directory;
    setName(CommonTexts.localize("Add"));
  }

  @Override
  public void doAction() {
    AddRemoteDialog dialog = new AddRemoteDialog(name, url, owner.getRemoteNames(), directory);
    // Returns early when the dialog is not confirmed, so the stored name and URL keep their
    // previous values.
    if (!Dialogs.showDialog(dialog, owner.taskRunner)) return;
    name = dialog.getName();
    url = dialog.getUrl();
    ParsedUrl remote = ParsedUrl.parse(url);
    OpenCallback callback = new MonitorWrapper(owner.taskRunner);
    ManageRemotesDialog.runOperation(owner, new AddRemoteTask(this, callback, remote), "Verifying and adding remote repository");
  }
}
