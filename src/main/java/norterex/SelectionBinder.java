/*
 * Conditional action on the log selection that is usable when exactly one commit is selected, and
 * then submits an add-branch request at that commit. The constructor rejects null collaborators
 * and registers the action on the model. evaluate and performWith cast the condition to
 * SelectionModel and delegate to hasSelection and updateFor.
 */
package norterex;

final class SelectionBinder extends ConditionalAction {
  public SelectionBinder(SelectionModel model, RepositoryActionContext parent, StatusPair binder,
                         RefBrowserContext resolver) {
    super(model);

    if (parent == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (binder == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (resolver == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.parent = parent;
    this.binder = binder;
    this.resolver = resolver;

    model.addListener(this);
  }

  protected boolean hasSelection(SelectionModel model) {
    if (model == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return model.getSelectedDetail() != null;
  }

  protected void updateFor(SelectionModel model) {
    if (model == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // getSelectedDetail is non-null only for a single selected item with a commit, the same
    // condition hasSelection tests.
    CommitInfo detail = (CommitInfo) Assert.notNull(model.getSelectedDetail());

    // Wraps the commit id for submitAddBranch, which also receives the model's context, the model
    // itself and the three collaborators.
    CommitHandle commitId = new CommitHandle(detail.getCommitId());

    AddBranchTrigger.submitAddBranch(model.getContext(), commitId, parent, model, binder, resolver);
  }

  @Override
  protected void performWith(ActionCondition condition) {
    updateFor((SelectionModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return hasSelection((SelectionModel) condition);
  }

  private final RepositoryActionContext parent;
  private final StatusPair binder;
  private final RefBrowserContext resolver;
}
