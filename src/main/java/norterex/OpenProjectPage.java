/*
 * Shows a multi-selection list of stored projects, filtered through the handler, with two buttons
 * that end the dialog as a choice to open a working tree or to clone instead. The list model holds
 * Entry wrappers compared by project identity, so a selection can be set, read and restored with
 * fresh wrappers. The caller reads the outcome after the dialog closes: the two flags tell a
 * button choice apart from a project selection, which getSelectedProjects returns. stateChanged
 * rebuilds the model and reapplies the previous selection, and the OK button is enabled only while
 * something is selected.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks which stored projects to open, or whether to open a new working tree or clone a
 * repository instead. It lists the projects no other window shows, and follows changes of the
 * store while the dialog is shown.
 */
public final class OpenProjectPage extends BaseDialog implements ChangeListener {
	private final PreferencesStore store;
	private final ProjectHandler navigator;
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList list = new JList( listModel );
	private boolean openWorkingTreeSelected;
	private boolean cloneSelected;
	/**
	 * Kept so that each rebuild of the list selects this project again.
	 */
	private Project preselected;

	public OpenProjectPage( @NotNull PreferencesStore store, @NotNull ProjectHandler navigator ) {
		super( "Open Project", "Select the projects to open, or open a working tree or clone a repository." );
		this.store = store;
		this.navigator = navigator;
		setTitle( "Open Project" );
		list.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		list.addListSelectionListener( new SelectionListener( this ) );
		list.addMouseListener( new DoubleClickListener( this ) );
		// Filled here, so the model is already populated when onSelect or stateChanged first runs.
		fillList();
	}

	/**
	 * Selects the project when it is listed.
	 */
	public void onSelect( @Nullable Project project ) {
		preselected = project;
		if ( project != null ) {
			// A fresh Entry matches the listed one because Entry compares projects by identity;
			// setSelectedValue makes it the only selected row, and true scrolls it into view.
			list.setSelectedValue( new Entry( project ), true );
		}
	}

	public boolean isOpenWorkingTreeSelected() {
		return openWorkingTreeSelected;
	}

	public boolean isCloneSelected() {
		return cloneSelected;
	}

	@NotNull
	public List getSelectedProjects() {
		final List projects = new ArrayList();
		final List selected = list.getSelectedValuesList();
		for ( Iterator it = selected.iterator(); it.hasNext(); ) {
			projects.add( ((Entry)it.next()).project );
		}
		return projects;
	}

	/**
	 * The store changed: the list is rebuilt, keeping the selection where possible.
	 */
	public void stateChanged( ChangeEvent e ) {
		// Read before fillList, because clearing the model drops the selection.
		final List selected = getSelectedProjects();
		fillList();
		for ( Iterator it = selected.iterator(); it.hasNext(); ) {
			final int index = listModel.indexOf( new Entry( (Project)it.next() ) );
			// Projects that are no longer listed after the rebuild are not found and are skipped.
			if ( index >= 0 ) {
				list.addSelectionInterval( index, index );
			}
		}
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final JScrollPane scrollPane = new JScrollPane( list );
		scrollPane.setPreferredSize( new java.awt.Dimension( 400, 250 ) );
		// One column of buttons with any number of rows and a 4 pixel vertical gap between them.
		final JPanel buttons = new JPanel( new GridLayout( 0, 1, 0, 4 ) );
		buttons.add( new JButton( new ChoiceAction( this, "Open Working Tree...", true ) ) );
		buttons.add( new JButton( new ChoiceAction( this, "Clone...", false ) ) );
		final JPanel east = new JPanel( new BorderLayout() );
		east.setBorder( BorderFactory.createEmptyBorder( 0, 8, 0, 0 ) );
		east.add( buttons, BorderLayout.NORTH );
		final JPanel panel = new JPanel( new BorderLayout() );
		panel.add( scrollPane, BorderLayout.CENTER );
		panel.add( east, BorderLayout.EAST );
		// Sets the OK button from whatever selection fillList has already made.
		updateInput();
		return panel;
	}

	@Override
	protected JComponent getInitialFocus() {
		return list;
	}

	/**
	 * Without a selected project there is nothing to open.
	 */
	@Override
	protected void onOk() {
		if ( !list.isSelectionEmpty() ) {
			super.onOk();
		}
	}

	void updateInput() {
		setOkEnabled( !list.isSelectionEmpty() );
	}

	/**
	 * The two flags are only set here, as opposites; after a close by OK or by double-click both
	 * stay false.
	 */
	void choose( boolean openWorkingTree ) {
		openWorkingTreeSelected = openWorkingTree;
		cloneSelected = !openWorkingTree;
		close( 2 );
	}

	private void fillList() {
		listModel.clear();
		for ( Iterator it = store.getProjects().iterator(); it.hasNext(); ) {
			final Project project = (Project)it.next();
			// Only projects accepted by the handler's canSave are listed.
			if ( navigator.canSave( project ) ) {
				listModel.addElement( new Entry( project ) );
			}
		}
		// Reselects the remembered project after each rebuild, since clearing the model drops the
		// selection.
		if ( preselected != null && list.isSelectionEmpty() ) {
			list.setSelectedValue( new Entry( preselected ), true );
		}
	}

	private static final class Entry {
		final Project project;

		Entry( Project project ) {
			this.project = project;
		}

		public boolean equals( Object obj ) {
			// A match depends on project identity, not on Project.equals; hashCode uses the
			// identity hash so it agrees with this.
			return obj instanceof Entry && ((Entry)obj).project == project;
		}

		public int hashCode() {
			return System.identityHashCode( project );
		}

		public String toString() {
			final String name = project.getName();
			// A named project shows as its name, a dash and its working trees text, e.g. "Web - "
			// followed by that text; an unnamed project shows only the text.
			return (name != null ? name + " - " : "") + project.getWorkingTreesText();
		}
	}

	private static final class ChoiceAction extends AbstractAction {
		private final OpenProjectPage page;
		private final boolean openWorkingTree;

		ChoiceAction( OpenProjectPage page, String name, boolean openWorkingTree ) {
			super( name );
			this.page = page;
			this.openWorkingTree = openWorkingTree;
		}

		public void actionPerformed( ActionEvent e ) {
			page.choose( openWorkingTree );
		}
	}

	private static final class SelectionListener implements ListSelectionListener {
		private final OpenProjectPage page;

		SelectionListener( OpenProjectPage page ) {
			this.page = page;
		}

		public void valueChanged( ListSelectionEvent e ) {
			page.updateInput();
		}
	}

	private static final class DoubleClickListener extends MouseAdapter {
		private final OpenProjectPage page;

		DoubleClickListener( OpenProjectPage page ) {
			this.page = page;
		}

		public void mouseClicked( MouseEvent e ) {
			// A double-click with a selection ends the dialog as a project choice, with the same
			// close code as the buttons and both flags left false.
			if ( e.getClickCount() == 2 && !page.list.isSelectionEmpty() ) {
				page.close( 2 );
			}
		}
	}
}
