/*
 * Branch-name input backed by a plain text field. Every insert, removal or attribute change to the
 * field's document goes through ChangeForwarder to changed() and then fireChanged, so listeners
 * hear of each keystroke and of setText. getText trims the text and gives null when it is blank.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch name typed into a text field.
 */
public final class BranchNameTextInput extends BranchNameInput {
	private final JTextField textField = new JTextField();

	public BranchNameTextInput( @Nullable String labelText ) {
		super( labelText );
		textField.getDocument().addDocumentListener( new ChangeForwarder( this ) );
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return textField;
	}

	@Nullable
	@Override
	public String getText() {
		return trimmed( textField.getText() );
	}

	public void setText( @Nullable String text ) {
		// A null name clears the field; like typing, this fires the change notification through
		// the document listener.
		textField.setText( text != null ? text : "" );
	}

	@Override
	public void setColumns( int columns ) {
		textField.setColumns( columns );
	}

	@Override
	public void focus( boolean selectAll ) {
		if ( selectAll ) {
			textField.selectAll();
		}
		textField.requestFocusInWindow();
	}

	void changed() {
		fireChanged();
	}

	private static final class ChangeForwarder implements DocumentListener {
		private final BranchNameTextInput input;

		ChangeForwarder( BranchNameTextInput input ) {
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
