package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A conditional action of a project window that works on its repositories through the window's
 * {@link RepositoryActionContext}.
 */
public abstract class RepositoryAction extends ConditionalAction<ActionCondition> {
	@NotNull
	protected final RepositoryActionContext context;

	protected RepositoryAction(@NotNull ActionCondition selection, @NotNull RepositoryActionContext context) {
		super(selection);
		this.context = context;
	}

	@NotNull
	protected final RepositoryActionContext getContext() {
		return context;
	}

	/**
	 * True if the repository has a commit to work on; otherwise tells the user and returns false.
	 */
	protected final boolean checkNotEmpty(@NotNull RepositoryNode node, String title, @NotNull ParentWindow parent) {
		if (node.getStatus() != null) {
			return true;
		}
		Dialogs.showMessageDefault(title, "The repository '" + node.getRoot().getName() + "' has no commits yet.",
				"Commit some files first.", parent);
		return false;
	}

	/**
	 * Like {@link #checkNotEmpty}, for each node until one fails.
	 */
	protected final boolean checkAllNotEmpty(@NotNull Collection nodes, String title, @NotNull ParentWindow parent) {
		for (Object node : nodes) {
			if (!checkNotEmpty((RepositoryNode) node, title, parent)) {
				return false;
			}
		}
		return true;
	}
}
