/*
 * Dialog that lets the user pick exactly one commit from the repository graph, then asks through
 * CheckoutRequest how to check it out. onOk builds the request and runs the base OK handling only
 * when a request was produced; getRequest returns it to the caller afterwards.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class CheckoutCommitDialog extends ChooserAction {

  @NotNull
  private final CheckBoxField throwAwayChangesBox;
  private final ActionParent context;

  private CheckoutRequest result;

  public CheckoutCommitDialog(RepositoryRef ref, ChooserContext ctx, ActionParent context) {
  super(GraphRequest.fromRepository(ref), CheckOutStrings.getCommitActionLabel(), CheckOutStrings.getCommitPrompt(), null, ctx, context);
  throwAwayChangesBox = new CheckBoxField("Throw away local changes");
  this.context = context;
  setTitle(CheckOutStrings.getName());
  getOkButton().setText(CheckOutStrings.getActionName());
  getChooser().setAutoSelect(true);
}

  @Override
  protected void configure(ChooserPresenter builder) throws ValidationException {
  builder.loadItemsOrThrow("Select exactly one commit to check out.");
}

  @NotNull
  @Override
  protected JComponent createContent() {
  // The checkbox and the chooser both register with the assigner before assign(), so mnemonics are
  // chosen across all their labels together.
  MnemonicAssigner assigner = MnemonicAssigner.create();
  throwAwayChangesBox.addToPanel(assigner);
  getChooser().bindProgress(assigner);
  assigner.assign();
  FormBuilder builder = new FormBuilder();
  builder.addFillColumn();
  builder.addStretchRow();
  builder.addGapRow();
  builder.addRow();
  builder.add(getChooser().createComponent(), 0, 0);
  builder.add(throwAwayChangesBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
  JComponent component = builder.build();
  if(component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
  return component;
}

  @Override
  protected void onOk() {
  ChooserSelection selection = (ChooserSelection)Assert.notNull(getChooser().getSingleSelection());
  RepoGraphModel state = getChooser().getModel();
  // CheckoutRequest.create shows a second options dialog. A null result means that dialog was
  // cancelled, and this dialog then stays open because super.onOk() is skipped.
  result = CheckoutRequest.create(selection, state.getRefIds(), state.getRefs(), context);
  if(result == null) {
      return;
    } else {
      super.onOk();
    }
}

  public CheckoutRequest getRequest() {
  return result;
}

  /**
   * Reports the state of the throw-away checkbox; this value is not passed into the request.
   */
  public boolean isValid() {
  return throwAwayChangesBox.isSelected();
}
}
