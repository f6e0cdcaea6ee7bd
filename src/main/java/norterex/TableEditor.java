/*
 * Lets the user edit a list of items in a table, using five buttons. Each button's EditorAction
 * carries a command number that perform dispatches on. Item creation and editing are handed to the
 * TableItemEditor, and the SelectionSynchronizer holds the rows. A selection listener calls
 * updateActions on every change, so the buttons always match the selected row.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * A table of items with buttons to add, edit, remove and reorder them.
 */
public final class TableEditor {
	private final SelectionSynchronizer model;
	private final TableItemEditor itemEditor;
	private final ParentWindow parent;
	/**
	 * Command numbers 0 to 4 select the cases in perform; 4, Move Down, falls to the default
	 * branch.
	 */
	private final EditorAction addAction = new EditorAction( this, "Add...", 0 );
	private final EditorAction editAction = new EditorAction( this, "Edit...", 1 );
	private final EditorAction removeAction = new EditorAction( this, "Remove", 2 );
	private final EditorAction upAction = new EditorAction( this, "Move Up", 3 );
	private final EditorAction downAction = new EditorAction( this, "Move Down", 4 );

	public TableEditor( @NotNull SelectionSynchronizer model, @NotNull TableItemEditor itemEditor, @NotNull ParentWindow parent ) {
		this.model = model;
		this.itemEditor = itemEditor;
		this.parent = parent;
		model.getTable().getSelectionModel().addListSelectionListener( new SelectionUpdater( this ) );
		updateActions();
	}

	@NotNull
	public JTable getTable() {
		return model.getTable();
	}

	/**
	 * The table in its scroll pane with the buttons on the right.
	 */
	@NotNull
	public JComponent createPanel( @NotNull JScrollPane scrollPane, @NotNull MnemonicAssigner assigner ) {
		final JPanel buttons = new JPanel( new GridLayout( 0, 1, 0, 4 ) );
		final EditorAction[] actions = { addAction, editAction, removeAction, upAction, downAction };
		for ( int i = 0; i < actions.length; i++ ) {
			buttons.add( assigner.addButton( new JButton( actions[i] ) ) );
		}
		final JPanel east = new JPanel( new BorderLayout() );
		east.setBorder( BorderFactory.createEmptyBorder( 0, 6, 0, 0 ) );
		east.add( buttons, BorderLayout.NORTH );
		final JPanel panel = new JPanel( new BorderLayout() );
		panel.add( scrollPane, BorderLayout.CENTER );
		panel.add( east, BorderLayout.EAST );
		return panel;
	}

	/**
	 * Uses the first selected row, or -1 when none is selected; Add is never disabled. For
	 * example, with 3 rows and row 2 selected, Move Up is enabled, while Move Down is not because
	 * 2 < 2 fails.
	 */
	void updateActions() {
		final int row = getTable().getSelectedRow();
		editAction.setEnabled( row >= 0 );
		removeAction.setEnabled( row >= 0 );
		upAction.setEnabled( row > 0 );
		downAction.setEnabled( row >= 0 && row < model.getRowCount() - 1 );
	}

	void perform( int command ) {
		final int row = getTable().getSelectedRow();
		switch ( command ) {
		case 0: {
			// Inserts just below the selection, or appends when nothing is selected. For example,
			// with row 1 selected the new item goes to position 2.
			final int position = row >= 0 ? row + 1 : model.getRowCount();
			final Object item = itemEditor.createItem( new EditContext( parent, position ) );
			if ( item != null ) {
				model.insert( position, item );
				select( position );
			}
			break;
		}
		case 1:
			// model.changed is called only when the item editor reports a change.
			if ( itemEditor.showEditDialog( model.getSelection().get( row ), new EditContext( parent, row ) ) ) {
				model.changed( row );
			}
			break;
		case 2:
			model.remove( row );
			// Keeps the same row position selected, or the new last row when the last row was
			// removed; in an emptied table this gives -1 and nothing is selected.
			select( Math.min( row, model.getRowCount() - 1 ) );
			break;
		case 3:
			// Relies on updateActions having enabled Move Up only for row > 0, and Move Down only
			// below the last row.
			model.swap( row, row - 1 );
			select( row - 1 );
			break;
		default:
			model.swap( row, row + 1 );
			select( row + 1 );
		}
		// Refreshes even when the selection did not change, for example after an edit or a
		// cancelled add.
		updateActions();
	}

	private void select( int row ) {
		// A negative row, as from an empty table, leaves the selection alone.
		if ( row >= 0 ) {
			getTable().setRowSelectionInterval( row, row );
		}
	}

	/**
	 * Forwards its fixed command number to perform.
	 */
	private static final class EditorAction extends AbstractAction {
		private final TableEditor editor;
		private final int command;

		EditorAction( TableEditor editor, String name, int command ) {
			super( name );
			this.editor = editor;
			this.command = command;
		}

		public void actionPerformed( ActionEvent e ) {
			editor.perform( command );
		}
	}

	private static final class SelectionUpdater implements ListSelectionListener {
		private final TableEditor editor;

		SelectionUpdater( TableEditor editor ) {
			this.editor = editor;
		}

		/**
		 * Runs on every selection event, including those sent while the selection is still
		 * adjusting.
		 */
		public void valueChanged( ListSelectionEvent e ) {
			editor.updateActions();
		}
	}
}
