/*
 * An action that, when run, calls paste on the one editor pane given when it is constructed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Paste for a text editor.
 */
final class PasteAction extends BaseAction {
	@NotNull
	private final EditorPane editor;

	PasteAction(@NotNull EditorPane editor) {
		this.editor = editor;
		setName("Paste");
	}

	/**
	 * Makes no check of its own before pasting.
	 */
	public void doAction() {
		editor.paste();
	}
}
