/*
 * Action named Copy that passes each invocation on to the editor pane's own copy.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Copy for a text editor.
 */
final class CopyAction extends BaseAction {
	@NotNull
	private final EditorPane editor;

	CopyAction(@NotNull EditorPane editor) {
		this.editor = editor;
		setName("Copy");
	}

	public void doAction() {
		editor.copy();
	}
}
