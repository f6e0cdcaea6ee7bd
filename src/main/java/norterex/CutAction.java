/*
 * Cut action for one editor pane: running it calls that pane's own cut.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Cut for a text editor.
 */
final class CutAction extends BaseAction {
	@NotNull
	private final EditorPane editor;

	CutAction(@NotNull EditorPane editor) {
		this.editor = editor;
		setName("Cut");
	}

	public void doAction() {
		editor.cut();
	}
}
