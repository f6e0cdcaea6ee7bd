/*
 * Builds Edit-menu actions for one text component. Each factory method decides whether its action
 * is available, looking at the caret, the clipboard, the document or the undo support. The work
 * itself is passed to the entry in the component's own ActionMap that has the given key.
 */
package norterex;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

public final class EditAction extends BaseAction {
	public static BaseAction undoAction( JTextComponent component ) {
		boolean available;
		UndoSupport support = UndoSupport.getFor( component );
		// Undo is available only if the component carries an UndoSupport that has something to
		// undo; doAction then looks up "Undo", the same name UndoSupport gives its undo action.
		available = support != null && support.canUndo();
		return new EditAction( available, "Undo", "Undo", component );
	}
	public static BaseAction cutAction( JTextComponent component ) {
		Caret caret = component.getCaret();
		// A selection exists only when dot and mark differ; with dot 5 and mark 5 there is just a
		// bare caret, so Cut is unavailable.
		boolean available = caret.getDot() != caret.getMark();
		return new EditAction( available, "Cut", "cut-to-clipboard", component );
	}
	public static BaseAction copyAction( JTextComponent component ) {
		Caret caret = component.getCaret();
		boolean available = caret.getDot() != caret.getMark();
		return new EditAction( available, "Copy", "copy-to-clipboard", component );
	}
	public static BaseAction pasteAction( JTextComponent component ) {
		Transferable clipContents = UiUtils.clipboardContents( component );
		// Paste is offered only when the clipboard has contents that can be read as a String.
		boolean available = clipContents != null
			&& clipContents.isDataFlavorSupported( DataFlavor.stringFlavor );
		return new EditAction( available, "Paste", "paste-from-clipboard", component );
	}
	public static BaseAction selectAllAction( JTextComponent component ) {
		boolean available = component.getDocument().getLength() > 0;
		return new EditAction( available, "Select All", "select-all", component );
	}

	/**
	 * Constructs delegate which implements 'Edit' menu actions for 'JTextComponent'.
	 */
	public EditAction( boolean available, String caption, @NotNull String doAction,
		@NotNull JTextComponent component ) {
		this.available = available;
		setName( caption );
		this.actionKey = doAction;
		this.component = component;
		updateEnabled();
	}
	@Override
	protected boolean canEnable() {
		// Availability is fixed when the action is built and never changes, so a new EditAction is
		// needed once the selection or the clipboard changes.
		return super.canEnable() && available;
	}
	@Override
	public void doAction() {
		Action action = (Action) component.getActionMap().get( actionKey );
		// An action key the component doesn't map only beeps; no exception is thrown.
		if ( action == null ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		action.actionPerformed( new ActionEvent(
			component, ActionEvent.ACTION_PERFORMED, "" ) );
	}
	private final String actionKey;
	private final JTextComponent component;
	private final boolean available;
}
