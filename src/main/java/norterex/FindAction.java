/*
 * Keeps the last searched text in one field shared by the dialog action and the repeat actions it
 * creates. A repeat action with no text yet opens the dialog first; otherwise find reads the whole
 * document text and moves the selection onto the match.
 */
package norterex;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for a text and selects its next occurrence in the editor; the find next and previous
 * actions search for the same text again.
 */
public final class FindAction extends BaseAction {
	@NotNull
	private final EditorModel editor;
	@NotNull
	private final ParentWindow parent;
	private String text;

	public FindAction(@NotNull EditorModel editor, @NotNull FileCache caretInfo, @NotNull ParentWindow parent) {
		this.editor = editor;
		this.parent = parent;
		setName("Find...");
	}

	public void doAction() {
		String input = (String) JOptionPane.showInputDialog(editor.getComponent(), "Find:", "Find",
				JOptionPane.QUESTION_MESSAGE, null, null, text);
		// Cancel (null) or an empty entry leaves the earlier text and the selection unchanged.
		if (input == null || input.length() == 0) {
			return;
		}
		text = input;
		find(true);
	}

	public BaseAction createFindNextAction() {
		return createRepeatAction("Find Next", true);
	}

	public BaseAction createFindPreviousAction() {
		return createRepeatAction("Find Previous", false);
	}

	private BaseAction createRepeatAction(String name, final boolean forward) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				if (text == null) {
					FindAction.this.doAction();
				} else {
					find(forward);
				}
			}
		};
		action.setName(name);
		return action;
	}

	/**
	 * Searches from the selection onwards (or backwards), wrapping around the document end.
	 */
	private void find(boolean forward) {
		EditorPane pane = editor.getPane();
		String content;
		try {
			content = pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
		// Forward starts at the selection end so the current match is skipped: with "ab" selected
		// at 4 to 6 in "ab__ab__ab", forward finds 8, while backward searches from 3 and finds 0.
		int index = forward ? content.indexOf(text, pane.getSelectionEnd()) : content.lastIndexOf(text, pane.getSelectionStart() - 1);
		if (index < 0) {
			index = forward ? content.indexOf(text) : content.lastIndexOf(text);
		}
		if (index < 0) {
			Dialogs.showWarning("Find", "'" + text + "' was not found.", null, parent);
			return;
		}
		// Setting and then moving the caret selects the match and leaves the caret at its end.
		pane.setCaretPosition(index);
		pane.moveCaretPosition(index + text.length());
	}
}
