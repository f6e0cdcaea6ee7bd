/*
 * Base for views that preview one selected node as a diff in a dockable panel titled after that
 * node. Subclasses turn a node into a ChangeSource and a label. createPreviewLoader wraps the
 * source in a ChangePreview together with the repository and codec factories. accept retitles the
 * panel whenever the shown node changes, falling back to "Changes" for null. setFactories must run
 * before any preview loads, because ChangePreview rejects null factories.
 */
package norterex;

import java.awt.Component;
import java.util.Collections;

import javax.swing.ListSelectionModel;

public abstract class ChangesView
		extends PreviewView
		implements Notifiable, ValueListener
{

	/* @NotNull */ private final OwnerContext options;
	/* @NotNull */ private final DockablePanelModel changesTree;
	/**
	 * Set once by setFactories and null until then.
	 */
	private RepositorySessionFactory repositoryFactory;
	private CodecFactory codecFactory;

	protected abstract ChangeSource toChangeSource(Object node);

	/* @NotNull */
	protected abstract String labelFor(Object node);

	/**
	 * Selects the row that holds node and scrolls it into view. If that row is already selected it
	 * is added again, which leaves a multi-selection intact. Otherwise the selection is replaced
	 * by that single row.
	 */
	public static void selectAndReveal(
			BaseTable table,
			Object node)
	{
		int row = TableSelections.getAllItems(table).indexOf(node);

		ListSelectionModel selectionModel = table.getSelectionModel();
		if (selectionModel.isSelectedIndex(row)) {
			selectionModel.addSelectionInterval(row, row);
		}
		else {
			selectionModel.setSelectionInterval(row, row);
		}

		TableSelections.scrollToItems(table, Collections.singleton(node));
	}

	protected ChangesView(
			/* @NotNull */ DefaultViewer factory,
			/* @NotNull */ ItemModel model,
			ActionGroup actions,
			/* @NotNull */ OwnerContext options)
	{
		super(factory, model, actions);
		if (factory == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (model == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		this.options = options;
		PreviewPanel changes = getPreviewPanel();

		FocusGroup focus = new FocusGroup("changes", changes.getFocusComponent());
		this.changesTree = new DockablePanelModel("Changes", changes.getComponent(), focus, getToolBarModel());

		// Registers this view as its own listener. accept() is the ValueListener callback that
		// retitles the panel.
		addListener(this);
	}

	/**
	 * Refreshes the preview panel in place. ChangesRefresher calls it when the shown path changes
	 * in the repository.
	 */
	@Override
	public final void notifyChanged() {
		getPreviewPanel().refresh();
	}

	@Override
	public final void activate() {
		UiUtils.bringToFront((Component) changesTree.getComponent());
	}

	@Override
	protected final PreviewLoader createPreviewLoader(
			/* @NotNull */ Object node)
	{
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Passes the factories as they stand. Before setFactories runs they are null, and
		// ChangePreview throws IllegalArgumentException.
		ChangeSource diffSource = toChangeSource(node);
		ChangePreview changePreview = new ChangePreview(diffSource, repositoryFactory, codecFactory, options);
		if (changePreview == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return changePreview;
	}

	@Override
	public final void accept(
			Object node)
	{
		String description;
		if (node != null) {
			description = labelFor(node);
		}
		else {
			description = "Changes";
		}

		changesTree.setTitle(description);
	}

	/* @NotNull */
	public final DockablePanelModel getChangesTree() {
		return changesTree;
	}

	public final void setFactories(
			/* @NotNull */ RepositorySessionFactory repositoryFactory,
			/* @NotNull */ CodecFactory codecFactory)
	{
		if (repositoryFactory == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (codecFactory == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// Each factory may be set only once.
		Assert.isTrue(this.repositoryFactory == null);
		Assert.isTrue(this.codecFactory == null);

		this.repositoryFactory = repositoryFactory;
		this.codecFactory = codecFactory;
	}
}
