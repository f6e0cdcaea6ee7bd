/*
 * Wraps an editable combo box as a branch-name field. Both ways the entered name can change,
 * picking or committing an item and typing into the editor, end in changed(), which fires the
 * field's change notification. getText reads the editor's current item rather than the selected
 * item, so text still being typed counts, and it is trimmed to null when blank.
 */
package norterex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch name typed into an editable combo box that offers suggested names.
 */
public final class BranchNameComboInput extends BranchNameInput {
	private final JComboBox comboBox = new JComboBox();

	public BranchNameComboInput( @Nullable String labelText ) {
		super( labelText );
		comboBox.setEditable( true );
		// Picking or committing an item fires an action event, but plain typing does not, which is
		// why a document listener is added below as well.
		comboBox.addActionListener( new SelectionForwarder( this ) );
		final Component editor = comboBox.getEditor().getEditorComponent();
		// Only a text-field editor exposes a document; with any other editor component, only
		// action events report changes.
		if ( editor instanceof JTextField ) {
			((JTextField)editor).getDocument().addDocumentListener( new TypingForwarder( this ) );
		}
	}

	/**
	 * With select, the first suggestion becomes the entered name; otherwise the field stays empty.
	 */
	public void setItems( @NotNull List items, boolean select ) {
		comboBox.removeAllItems();
		for ( Iterator it = items.iterator(); it.hasNext(); ) {
			comboBox.addItem( it.next() );
		}
		// For example, items ["main", "dev"] with select true shows "main"; an empty list or
		// select false leaves "" in the editor, which getText turns into null.
		if ( select && !items.isEmpty() ) {
			comboBox.setSelectedIndex( 0 );
		} else {
			comboBox.setSelectedItem( "" );
		}
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return comboBox;
	}

	@Nullable
	@Override
	public String getText() {
		// The editor's item holds text that is still being typed, which getSelectedItem would not
		// yet reflect.
		final Object item = comboBox.getEditor().getItem();
		return trimmed( item != null ? item.toString() : null );
	}

	@Override
	public void setColumns( int columns ) {
		final Component editor = comboBox.getEditor().getEditorComponent();
		if ( editor instanceof JTextField ) {
			((JTextField)editor).setColumns( columns );
		}
	}

	@Override
	public void focus( boolean selectAll ) {
		if ( selectAll ) {
			comboBox.getEditor().selectAll();
		}
		comboBox.requestFocusInWindow();
	}

	void changed() {
		fireChanged();
	}

	private static final class SelectionForwarder implements ActionListener {
		private final BranchNameComboInput input;

		SelectionForwarder( BranchNameComboInput input ) {
			this.input = input;
		}

		public void actionPerformed( ActionEvent e ) {
			input.changed();
		}
	}

	private static final class TypingForwarder implements DocumentListener {
		private final BranchNameComboInput input;

		TypingForwarder( BranchNameComboInput input ) {
			this.input = input;
		}

		public void insertUpdate( DocumentEvent e ) {
			input.changed();
		}

		public void removeUpdate( DocumentEvent e ) {
			input.changed();
		}

		public void changedUpdate( DocumentEvent e ) {
			input.changed();
		}
	}
}
