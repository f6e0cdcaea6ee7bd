/*
 * Shows a branch manager for one repository node, listing its refs through a RefBrowserModel and
 * wiring add, rename, switch, delete, track and remove-tracking actions to side buttons and a row
 * popup menu. The rename, switch, delete, track and remove-tracking actions send their commands
 * through runCommand, which wraps each command so the ref list reloads after it runs. The static
 * show method keeps the dialog registered as a selection listener only for the duration of the
 * Dialogs.showDialog call. The table model stays disabled while the selection reports busy.
 * Opening the dialog starts a ref load, and closing it cancels any load still running.
 */
package norterex;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class BranchDialog extends BaseDialog implements ConditionListener {
  private final CommandAcceptor repositoryContext;
  private final ParentWindow owner;
  private final RepositoryNode repository;
  /**
   * Package-visible so ReloadingResultWrapper can reload the ref list after a command finishes.
   */
  final RefBrowserModel form;
  private final RevisionSelection parentWindow;

  /**
   * The finally block removes the listener even when showing the dialog throws, so the selection
   * never keeps a reference to a closed dialog.
   */
  public static void show(RevisionSelection selection, FrameState frameState, RepositoryActionContext context, DateFormatProvider dateFormats, @NotNull RefBrowserContext refContext) {
    BranchDialog dialog = new BranchDialog(selection, context, dateFormats, refContext);
    dialog.setFrameState(frameState);
    selection.addSelectionListener(dialog);
    // Needed before showing, because the constructor disables the table model and only refresh
    // turns it back on; without this call the table would stay disabled until the first selection
    // event.
    dialog.refresh();
    try {
      Dialogs.showDialog(dialog, context.getParentWindow());
    } finally {
      selection.removeSelectionListener(dialog);
    }
  }

  private BranchDialog(@NotNull RevisionSelection selection, RepositoryActionContext context, DateFormatProvider dateFormats, @NotNull RefBrowserContext refContext) {
    super();
    parentWindow = selection;
    // The selection must hold a single node, and that node must be a RepositoryNode;
    // Assert.notNull fails otherwise.
    repository = (RepositoryNode) Assert.notNull(parentWindow.getSingleNode());
    repositoryContext = context.getRepository();
    owner = context.getParentWindow();
    form = RefBrowserModel.create(true, true, true, refContext, new StatusPair(repository.hasChanges(), dateFormats));
    form.setRepository(repository);
    // Starts disabled; refresh enables it whenever the selection is not busy.
    form.getTableModel().setEnabled2(false);
    setTitle(BranchStrings.getBranchManagerName());
  }

  public void refresh() {
    form.getTableModel().setEnabled2(!parentWindow.isBusy());
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    // Every action gets the same table model, registers itself on it in its own constructor, and
    // is enabled by its own check of the current selection.
    AddBranchItem addBranch = new AddBranchItem(form.createRefProvider(), repository, this, owner, form.getTableModel());
    RenameBranchAction renameBranch = new RenameBranchAction(form.createRefProvider(), repository, this, owner, form.getTableModel());
    form.addAction(renameBranch);
    DeleteBranchAction deleteBranch = new DeleteBranchAction(repository, this, owner, form.getTableModel());
    form.setDefaultAction(deleteBranch);
    SwitchBranchAction switchBranch = new SwitchBranchAction(repository, this, form.createRefProvider(), form.getTableModel(), owner);
    TrackBranchAction trackBranch = new TrackBranchAction(repository, this, form.getTableModel(), owner);
    RemoveTrackingAction removeTracking = new RemoveTrackingAction(repository, this, form.getTableModel(), owner);
    MenuButton options = new MenuButton("Options");
    form.addMenuItems(options.getMenu());
    // All five buttons go into one assigner before assign() runs, so their mnemonics are chosen
    // together.
    MnemonicAssigner assigner = MnemonicAssigner.create();
    AbstractButton addButton = assigner.addButton(ActionComponents.createButton(addBranch));
    AbstractButton moveButton = assigner.addButton(ActionComponents.createButton(renameBranch));
    AbstractButton switchButton = assigner.addButton(ActionComponents.createButton(switchBranch));
    AbstractButton remButton = assigner.addButton(ActionComponents.createButton(deleteBranch));
    AbstractButton optionsButton = assigner.addButton(options.createButton());
    assigner.assign();
    // The popup groups rename and switch, then delete, then the two tracking actions, with
    // updateSeparatorState called at each group boundary.
    MenuBuilder menu = new MenuBuilder(false);
    menu.addAction(renameBranch);
    menu.addAction(switchBranch);
    menu.updateSeparatorState();
    menu.addAction(deleteBranch);
    menu.updateSeparatorState();
    menu.addAction(trackBranch);
    menu.addAction(removeTracking);
    form.setRowRenderer(new PopupMenuHolder(menu.getMenu().getPopupMenu()));
    // Column 0 stretches for the table, column 1 is a gap, and column 2 holds the buttons.
    FormBuilder builder = new FormBuilder();
    builder.addFillColumn();
    builder.addGapColumn();
    builder.addLabelColumn();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addMinButtonWidthRow();
    builder.addRow();
    builder.addMinButtonWidthRow();
    builder.addRow();
    builder.addStretchRow();
    // The table spans the ten rows defined above. The buttons sit beside it on even rows 0 to 8,
    // and the odd rows are spacing.
    builder.add(form.createComponent(false, 15, 500), 0, 0, 10, 1);
    builder.add(addButton, 0, 2);
    builder.add(moveButton, 2, 2);
    builder.add(switchButton, 4, 2);
    builder.add(remButton, 6, 2);
    builder.add(optionsButton, 8, 2);
    return builder.build();
  }

  @Override
  protected void onOpen() {
    super.onOpen();
    // Loads the refs only once the dialog is open, not in the constructor.
    form.reload();
  }

  @Override
  protected void onResult(int buttonIndex) {
    // Cancels a load still in progress before the dialog closes, so it does not keep running for a
    // dialog that is gone.
    form.cancelLoading();
    super.onResult(buttonIndex);
  }

  /**
   * Wraps the command so the form reloads after it executes, and passes the title to a
   * PrefixLineFilter for its output.
   */
  public void runCommand(CommandDefinition command, String title) {
    repositoryContext.execute(new ReloadingResultWrapper(this, command), new PrefixLineFilter(title));
  }
}
