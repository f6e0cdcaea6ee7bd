package norterex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the remotes of a working tree, where remotes are added and deleted. Adding and deleting
 * run in the background, after which the list is read again.
 */
final class ManageRemotesDialog extends BaseDialog {
	/**
	 * Dialogs and results of the dialog's tasks are shown in front of this dialog.
	 */
	@NotNull
	final ParentWindow taskRunner;
	@NotNull
	final RepositorySessionFactory providerFactory;
	@NotNull
	final RepositoryNode repo;
	@NotNull
	final ColumnModel table;
	@NotNull
	private final TaskQueue queue;
	@NotNull
	private final BaseTable tableView;
	@NotNull
	private final RemoteNode selection;

	/**
	 * Runs the task with a progress dialog in front of the remotes dialog and returns once it has
	 * ended.
	 */
	static void runOperation(@NotNull ManageRemotesDialog owner, @NotNull RemoteTask task, @NotNull String title) {
		ProgressDialogRunner.run(task, owner.queue, title, true, owner.taskRunner);
	}

	public ManageRemotesDialog(@NotNull RepositoryNode repo, @NotNull RepositorySessionFactory providerFactory,
	                           @NotNull TaskExecutor executor, @NotNull ParentWindow parent) {
		super(RemotesTexts.getTitle(), RemotesTexts.getDescription());
		setTitle(RemotesTexts.getTitle());
		this.repo = repo;
		this.providerFactory = providerFactory;
		this.queue = Executors.create(executor);
		this.taskRunner = new ProgressContext(this, parent).getParentWindow();
		final List columns = new ArrayList();
		columns.add(new RemoteMenuItem(this, CommonTexts.localize("Remote")));
		this.table = ColumnModel.create(columns, true);
		this.tableView = BaseTable.create(table);
		tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.selection = new RemoteNode(tableView, table);
		table.setRows(LocationFinder.fetchLocations(repo));
	}

	/**
	 * The names of the listed remotes.
	 */
	@NotNull
	public List getRemoteNames() {
		final List names = new ArrayList();
		for (Iterator it = table.getRows().iterator(); it.hasNext(); ) {
			final SvnLocationEntry entry = (SvnLocationEntry) it.next();
			if (entry.getLocation() != null) {
				names.add(entry.getLocation().getName());
			}
		}
		return Collections.unmodifiableList(names);
	}

	/**
	 * Reads the remotes again; the list is replaced on the event thread.
	 */
	void reloadRemotes() {
		EdtGuard.invokeLater(new RefreshRunnable(this, LocationFinder.fetchLocations(repo)));
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final JPanel buttons = new JPanel(new GridLayout(0, 1, 0, DialogSpaces.getCurrent().getVerticalGap()));
		buttons.setOpaque(false);
		buttons.add(new JButton(new AddRemoteAction(this, repo.getRoot())));
		buttons.add(new JButton(new DeleteRemoteAction(this, selection)));
		final JPanel east = new JPanel(new BorderLayout());
		east.setOpaque(false);
		east.add(buttons, BorderLayout.NORTH);
		final JPanel panel = new JPanel(new BorderLayout(DialogSpaces.getCurrent().getHorizontalGap(), 0));
		panel.setOpaque(false);
		panel.add(ScrollPaneFactory.create(tableView, 3, 6, 200, 400), BorderLayout.CENTER);
		panel.add(east, BorderLayout.EAST);
		return panel;
	}

	/**
	 * Changes take effect at once, so there is only a Close button.
	 */
	@Override
	protected JButton createButton(@NotNull ButtonBar buttonBar) {
		getActionButton().setName(CommonTexts.getCloseText());
		buttonBar.addButton(getOkButton(), ButtonPlacement.DEFAULT);
		return getOkButton();
	}

	@Override
	protected JComponent getInitialFocus() {
		return tableView;
	}
}
