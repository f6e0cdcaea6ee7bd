/*
 * Adds undo and redo to a text component. It takes undoable edits from the component's document
 * into an UndoManager and moves its listener when the document is replaced. It registers Undo and
 * Redo actions bound to Z and Shift+Z with the primary modifier, and stores itself as a client
 * property so getFor can find it. The factory methods build each component and install the
 * support. History is cleared on setText for fields and areas, and after action events for combo
 * boxes.
 */
package norterex;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Decorates 'UndoManager' with integration into 'JTextComponent'.
 */
public final class UndoSupport implements PropertyChangeListener, UndoableEditListener {
	public static JTextField createTextField() {
		UndoSupport support = new UndoSupport();
		// The support is created first because UndoableTextField needs its owner; install then
		// hooks up the listeners and actions.
		UndoableTextField field = new UndoableTextField( support );
		support.install( field );
		return field;
	}

	/**
	 * Creates editable 'JComboBox'.
	 * Bindings for keys are arranged, too.
	 * Edits done in combo box text will be discarded if any action has been fired.
	 */
	public static JComboBox createComboBox( ComboBoxModel model ) {
		JComboBox combo = new JComboBox( model );
		combo.setEditable( true );
		UndoSupport support = new UndoSupport();
		combo.addActionListener( new UndoDiscardListener( support ) );
		// Edits are tracked on the combo's editor component, cast to JTextComponent, and the
		// action listener clears them after each combo action.
		support.install( (JTextComponent) combo.getEditor().getEditorComponent() );
		return combo;
	}
	public static JTextArea createTextArea() {
		EdtGuard.check();

		UndoSupport support = new UndoSupport();
		UndoableTextArea area = new UndoableTextArea( support );
		try {
			// fall back to the inherited focus traversal keys
			Method setKeysMethod = area.getClass().getMethod(
				"setFocusTraversalKeys", // @formatter:keep
				new Class[] { int.class, Set.class } );
			// Passing null makes the area drop its own traversal key set and inherit one; if the
			// reflective call fails, the exception is ignored and the area is still installed.
			setKeysMethod.invoke( area, new Integer( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ), null );
			setKeysMethod.invoke( area, new Integer( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ), null );
		}
		catch ( NoSuchMethodException ex ) { /* should never happen */ }
		catch ( IllegalAccessException ex ) {}
		catch ( InvocationTargetException ex ) {}
		support.install( area );
		return area;
	}

	/**
	 * Returns the undo support installed on the given component, or null.
	 */
	public static UndoSupport getFor( JTextComponent field ) {
		if ( field == null ) {
			return null;
		}
		// Reads the value under the private key, which only install sets, so this is null for
		// components not built by these factory methods.
		return (UndoSupport) field.getClientProperty( clientKey );
	}

	// registered on the component's document
	public void undoableEditHappened( UndoableEditEvent ev ) {
		undoManager.addEdit( ev.getEdit() );
		updateActions();
	}

	// registered for the component's 'document' property
	public void propertyChange( PropertyChangeEvent aPropertyChange ) {
		String propertyName = aPropertyChange.getPropertyName();
		// Moves the edit listener from the old document to the new one so edits keep arriving
		// after setDocument; edits already recorded stay in the manager.
		if ( "document".equals( propertyName ) ) {
			Object oldValue = aPropertyChange.getOldValue();
			if ( oldValue instanceof Document ) {
				Document oldDocument = (Document) oldValue;
				oldDocument.removeUndoableEditListener( this );
			}
			Object newValue = aPropertyChange.getNewValue();
			if ( newValue instanceof Document ) {
				Document newDocument = (Document) newValue;
				newDocument.addUndoableEditListener( this );
			}
		}
	}

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	private UndoSupport() {
		undoAction = new UndoAction( this, "Undo" );
		ActionProperties.setAccelerator( undoAction,
			KeyStroke.getKeyStroke( KeyEvent.VK_Z, ShortcutModifiers.primaryMask ) );
		redoAction = new RedoAction( this, "Redo" );
		ActionProperties.setAccelerator( redoAction,
			KeyStroke.getKeyStroke( KeyEvent.VK_Z, ShortcutModifiers.primaryMask | KeyEvent.SHIFT_MASK ) );
		// Both actions start disabled, since a new UndoManager has nothing to undo or redo.
		updateActions();
	}
	final void undo() {
		try {
			undoManager.undo();
		}
		catch ( CannotUndoException ex ) {
			return;
		}
		updateActions();
	}
	final void redo() {
		try {
			undoManager.redo();
		}
		catch ( CannotRedoException ex ) {
			return;
		}
		updateActions();
	}
	private void updateActions() {
		undoAction.setEnabled( undoManager.canUndo() );
		redoAction.setEnabled( undoManager.canRedo() );
	}
	private void install( JTextComponent field ) {
		field.getDocument().addUndoableEditListener( this );
		field.addPropertyChangeListener( "document", this );
		UiUtils.bindAction( field, undoAction );
		UiUtils.bindAction( field, redoAction );
		// This client property is what lets getFor, and through it EditAction.undoAction, find
		// this support starting from the component.
		field.putClientProperty( clientKey, this );
	}
	/**
	 * Package-visible so that UndoableTextField, UndoableTextArea and DiscardEditsTask can clear
	 * the history directly.
	 */
	final UndoManager undoManager = new UndoManager();
	private final TextAction undoAction;
	private final TextAction redoAction;

	private static final AppLogger log = LoggerFactory.getLogger( "q.text.undo" );
	/**
	 * Private identity key; only this class holds a reference to it.
	 */
	private static final Object clientKey = new Object();
}
