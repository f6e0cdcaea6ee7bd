/*
 * Conditional action tied to a RemoteNode: it evaluates as deletable only while the node has an
 * entry, and when performed it asks the user to confirm and then runs a DeleteRemoteTask through
 * the owning ManageRemotesDialog. The constructor registers the action as a listener on the node.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class DeleteRemoteAction extends ConditionalAction {

  @NotNull final ManageRemotesDialog owner;

  public DeleteRemoteAction(ManageRemotesDialog owner, @NotNull RemoteNode node) {
    super(node);

    this.owner = owner;

    setName(CommonTexts.localize("Delete"));
    node.addListener(this);
  }

  protected boolean isDeletable(@NotNull RemoteNode node) {
    return (node.getEntry() != null);
  }

  protected void deleteRemote(@NotNull RemoteNode node) {
    // Relies on isDeletable having held; the assertion covers a node whose entry is missing.
    SvnLocationEntry entry = Assert.notNull(node.getEntry());
    String name = entry.getDisplayName();
    String message1 = "Do you want to delete the entry '" + name + "'?";
    String message2 = "This will just delete the link to the remote repository.";
    String title = "Delete Remote Repository";
    boolean answer = Dialogs.askYesNo(title,
                                      message1,
                                      message2,
                                      "Delete",
                                      false,
                                      owner.taskRunner);

    // Cancelled.
    if (!answer) return;

    OpenCallback feedback = new MonitorWrapper(owner.taskRunner);
    // The entry's display name is the name the delete command later receives.
    DeleteRemoteTask task = new DeleteRemoteTask(this, feedback, name);
    ManageRemotesDialog.runOperation(owner, task, "Delete remote repository");
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    // The cast expects the condition to be a RemoteNode, like the node passed to super in the
    // constructor.
    return isDeletable((RemoteNode)condition);
  }

  @Override
  protected void performWith(ActionCondition condition) {
    deleteRemote((RemoteNode)condition);
  }
}
