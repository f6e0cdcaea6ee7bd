/*
 * Deletes a tag or branch attached to the selected commit entry. hasDeletableRef filters the
 * entry's items through NodeRef.filter and enables the action when any ref remains. deleteRef
 * confirms with the user, directly for a single ref or through RefSelectionDialog for several, and
 * then dispatches to deleteRemoteBranch or deleteLocalRef. Each deletion runs as an operation on
 * the repository from RepositoryActionContext, labelled with a PrefixLineFilter. The action
 * registers itself as a selection listener.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class DeleteRefAction extends ConditionalAction<ActionCondition> {

	private final RepositoryActionContext context;

	public DeleteRefAction(SelectionModel context,
	                       @NotNull RepositoryActionContext repositoryContext) {
		super(context);
		if (repositoryContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			this.context = repositoryContext;
			context.addListener(this);
		}
	}

	protected boolean hasDeletableRef(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final RefLabelIcon entry = context.getSelectedEntry(false);
			if (entry == null) {
				return false;
			} else {
				// deleteRef repeats the same filterRefs call, so availability and the deletion
				// path agree on which items count as refs.
				final List items = this.filterRefs(entry.getItems());
				return items.size() > 0;
			}
		}
	}

	protected void deleteRef(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final RefLabelIcon entry = (RefLabelIcon) Assert
					.assertNotNull(context.getSelectedEntry(false));

			RootedFileLocator repository =
					(RootedFileLocator) Assert.assertNotNull(context.getContext());
			final List items = entry.getItems();
			final List refs = this.filterRefs(items);
			Assert.assertTrue(refs.size() > 0);
			if (refs.size() == 1) {
				final CommitRef name = (CommitRef) refs.get(0);
				// isOnlyRef is true when filtering removed no items and the entry has no lines. It
				// selects the stronger warning text and is passed on to askYesNo. Example: items
				// [tag] with no lines give true, but items [tag, x], where x is filtered out, give
				// false.
				final boolean isOnlyRef = refs.size() == items.size() && entry.getLines().isEmpty();
				// Remote branches skip the yes/no dialog here because deleteRemoteBranch asks its
				// own choice question.
				if (name.isRemote()) {
					final RemoteBranch remoteRef = this.createRefPair(entry.getRevision(), name);
					this.deleteRemoteBranch(remoteRef, repository);
				} else {
					String title;
					String message;
					String details;
					String okText;
					if (name.isTag()) {
						title = "Delete Tag";
						message = "Do you really want to delete the tag \'" + name.getShortName() + "\'?";
						details = isOnlyRef ? "Restoring the belonging commits will be very difficult!" :
								"This tag will be deleted from the selected commit, but nothing else.";
						okText = "Delete Tag";
					} else {
						title = "Delete Local Branch";
						message = "Do you really want to delete the local branch \'" + name.getShortName() + "\'?";
						details = isOnlyRef ? "Restoring the belonging commits will be very difficult!" :
								"This branch pointer will be deleted from the selected commit.";
						okText = "Delete Branch";
					}

					if (!Dialogs.askYesNo(title, message, details, okText, isOnlyRef,
							this.context.getParentWindow())) {
						return;
					}

					this.deleteLocalRef(name, context.getContext());
				}
			} else {
				// With several refs the user picks one, and a cancelled dialog changes nothing.
				// getSelectedRef throws when nothing is selected, and the dialog enables OK only
				// while a row is selected.
				RefSelectionDialog dialog = new RefSelectionDialog(refs);
				if (!Dialogs.showDialog(dialog, this.context.getParentWindow())) {
					return;
				}

				CommitRef ref = dialog.getSelectedRef();
				if (ref.isRemote()) {
					RemoteBranch remoteRef = this.createRefPair(entry.getRevision(), ref);
					this.deleteRemoteBranch(remoteRef, repository);
				} else {
					this.deleteLocalRef(ref, context.getContext());
				}
			}
		}
	}

	private void deleteRemoteBranch(RemoteBranch remoteRef, RootedFileLocator repository) {
		final String name = remoteRef.getIndex().getShortName();
		final int result = Dialogs.askChoice(Resources.getTitle(), "Do you want to remove the remote branch " + name + " from the remote repository?",
				"You may only locally remove the branch from your list of remote branches, but this may bring back the branch with the next fetch.",
				"Remove Remotely", "Remove Only Locally", false, this.context.getParentWindow());
		// A result of 8 deletes the branch on the remote by its full name, and 4 removes it only
		// locally through deleteLocalRef. Any other result does nothing.
		if (result == 8) {
			this.context.getRepository().execute(
					new DeleteRemoteBranchOperation(repository, remoteRef, remoteRef.getIndex().getFullName()),
					new PrefixLineFilter("Delete Branch"));
		} else if (result == 4) {
			this.deleteLocalRef(remoteRef.getIndex(), repository);
		}
	}

	private void deleteLocalRef(CommitRef ref, RootedFileLocator repository) {
		// Tags are deleted by short name and branches by full name, each through its own operation
		// and log prefix.
		if (ref.isTag()) {
			this.context.getRepository()
					.execute(new DeleteTagOperation(repository, ref.getShortName()),
							new PrefixLineFilter("Delete Tag"));
		} else {
			this.context.getRepository()
					.execute(new DeleteBranchOperation(repository, ref.getFullName()),
							new PrefixLineFilter("Delete Branch"));
		}

	}

	private List filterRefs(List items) {
		// hasDeletableRef and deleteRef both go through this one call, so changing its arguments
		// changes both what enables the action and what is offered for deletion.
		return NodeRef.filter(items, true, false, true, true, true, null);
	}

	/**
	 * The same ref is passed as both the second and third RemoteBranch argument, paired with the
	 * entry's commit; deleteRemoteBranch later reads getIndex() for the names.
	 */
	private RemoteBranch createRefPair(CommitId commit, CommitRef ref) {
		return new RemoteBranch(commit, ref, ref);
	}

	@Override
	protected void performWith(ActionCondition target) {
		this.deleteRef((SelectionModel) target);
	}

	@Override
	protected boolean evaluate(ActionCondition target) {
		return this.hasDeletableRef((SelectionModel) target);
	}

}
