/*
 * Undo and redo are taken from the editor's controller, while cut, copy, paste and delete build a
 * new action on every call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Edit actions for an editor's popup menu.
 */
final class EditorActions {
	private EditorActions() {
	}

	/**
	 * The editor's controller must exist, see EditorPane.initController.
	 */
	public static BaseAction undoAction(@NotNull EditorPane editor) {
		return editor.getController().undoAction();
	}

	public static BaseAction redoAction(@NotNull EditorPane editor) {
		return editor.getController().redoAction();
	}

	public static BaseAction cutAction(@NotNull EditorPane editor) {
		return new CutAction(editor);
	}

	public static BaseAction copyAction(@NotNull EditorPane editor) {
		return new CopyAction(editor);
	}

	public static BaseAction pasteAction(@NotNull EditorPane editor) {
		return new PasteAction(editor);
	}

	public static BaseAction deleteAction(@NotNull final EditorPane editor) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				// Replacing the selection with an empty string removes the selected text.
				editor.replaceSelection("");
			}
		};
		// Only the name is set; no icon or shortcut is given.
		action.setName("Delete");
		return action;
	}
}
