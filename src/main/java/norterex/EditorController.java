package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks the edits of an editable editor: a modification count that owners compare against their
 * own save tokens, and the undo history with its undo and redo actions. It follows the editor to
 * each new document, which starts a fresh history.
 */
public final class EditorController implements DocumentListener, UndoableEditListener, PropertyChangeListener {
	@NotNull
	private final EditorPane pane;
	private final UndoManager undoManager = new UndoManager();
	private final Map<Object, Integer> savedCounts = new HashMap<Object, Integer>();
	private final BaseAction undoAction;
	private final BaseAction redoAction;
	private int modificationCount;

	public EditorController(@NotNull EditorPane pane) {
		this.pane = pane;
		undoAction = new BaseAction() {
			public void doAction() {
				if (undoManager.canUndo()) {
					undoManager.undo();
				}
				updateActions();
			}

			protected boolean canEnable() {
				return super.canEnable() && EditorController.this.pane.isEditable() && undoManager.canUndo();
			}
		};
		undoAction.setName("Undo");
		redoAction = new BaseAction() {
			public void doAction() {
				if (undoManager.canRedo()) {
					undoManager.redo();
				}
				updateActions();
			}

			protected boolean canEnable() {
				return super.canEnable() && EditorController.this.pane.isEditable() && undoManager.canRedo();
			}
		};
		redoAction.setName("Redo");
		attach(pane.getDocument());
		pane.addPropertyChangeListener("document", this);
		updateActions();
	}

	@NotNull
	public EditorPane getTextArea() {
		return pane;
	}

	public BaseAction undoAction() {
		return undoAction;
	}

	public BaseAction redoAction() {
		return redoAction;
	}

	/**
	 * Remembers the current state as saved for the given token.
	 */
	public void markSaved(@NotNull Object token) {
		savedCounts.put(token, Integer.valueOf(modificationCount));
	}

	/**
	 * Whether the document changed since markSaved was last called with this token; a token never
	 * used counts from the start of the document.
	 */
	public boolean isModifiedSince(@NotNull Object token) {
		Integer saved = savedCounts.get(token);
		return modificationCount != (saved != null ? saved.intValue() : 0);
	}

	public boolean isSaved(@NotNull Object token) {
		return !isModifiedSince(token);
	}

	public void insertUpdate(DocumentEvent e) {
		modified();
	}

	public void removeUpdate(DocumentEvent e) {
		modified();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		undoManager.addEdit(e.getEdit());
		updateActions();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getOldValue() instanceof Document) {
			((Document) evt.getOldValue()).removeDocumentListener(this);
			((Document) evt.getOldValue()).removeUndoableEditListener(this);
		}
		undoManager.discardAllEdits();
		updateActions();
		attach((Document) evt.getNewValue());
		// A new document starts unmodified for every token.
		savedCounts.clear();
		modificationCount = 0;
		pane.fireUpdate();
	}

	private void attach(Document document) {
		if (document != null) {
			document.addDocumentListener(this);
			document.addUndoableEditListener(this);
		}
	}

	private void modified() {
		modificationCount++;
		pane.fireUpdate();
	}

	private void updateActions() {
		undoAction.updateEnabled();
		redoAction.updateEnabled();
	}
}
