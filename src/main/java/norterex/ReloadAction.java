/*
 * Each constructor sets up one mode and leaves the other mode's fields null, and doAction picks
 * the mode by testing view. In editor mode the file and its encoding come from the current
 * document's properties, and the reopened document replaces the one in the editor.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Reload: either refreshes a view, or reads the editor's file again from disk with the encoding it
 * was read with.
 */
public final class ReloadAction extends BaseAction {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.editor.reload");

	private final ReloadableView view;
	private final EditorModel editor;
	private final ParentWindow parent;

	public ReloadAction(@NotNull ReloadableView view) {
		this.view = view;
		this.editor = null;
		this.parent = null;
		setName("Refresh");
	}

	public ReloadAction(@NotNull EditorModel editor, @NotNull FileCache caretInfo, @NotNull ParentWindow parent) {
		this.view = null;
		this.editor = editor;
		this.parent = parent;
		setName("Reload");
	}

	public void doAction() {
		if (view != null) {
			view.refresh();
			return;
		}
		Document2 document = editor.getPane().getEditorDocument();
		File file = DocumentProperties.getFile(document);
		// A document that is not backed by a file has nothing to reload.
		if (file == null) {
			return;
		}
		try {
			editor.setDocument(DocumentEditor.openFile(file, DocumentProperties.getEncoding(document)));
		} catch (IOException e) {
			// On a read failure the current document stays in the editor.
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Reload", "The file could not be read.", e.getMessage(), parent);
		}
	}
}
