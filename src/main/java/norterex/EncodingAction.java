/*
 * Rereads the file behind the editor's document in a charset the user picks, and replaces the
 * shown document with the new one.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the editor's file again with an encoding the user chooses.
 */
public final class EncodingAction extends BaseAction {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.editor.encoding");

	@NotNull
	private final EditorModel editor;
	@NotNull
	private final ParentWindow parent;

	public EncodingAction(@NotNull EditorModel editor, @NotNull ParentWindow parent) {
		this.editor = editor;
		this.parent = parent;
		setName("Encoding...");
	}

	public void doAction() {
		Document2 document = editor.getPane().getEditorDocument();
		File file = DocumentProperties.getFile(document);
		// A document with no file behind it cannot be reread, so the action does nothing.
		if (file == null) {
			return;
		}
		// The choices are every charset the platform offers, and the document's current encoding
		// is preselected.
		Object[] names = Charset.availableCharsets().keySet().toArray();
		Object choice = JOptionPane.showInputDialog(editor.getComponent(), "Read the file with the encoding:", "Encoding",
				JOptionPane.QUESTION_MESSAGE, null, names, DocumentProperties.getEncoding(document));
		// A null choice means the user cancelled the dialog.
		if (choice == null) {
			return;
		}
		try {
			editor.setDocument(DocumentEditor.openFile(file, choice.toString()));
		} catch (IOException e) {
			// On a read failure the error is logged and shown, and the editor keeps its old
			// document.
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Encoding", "The file could not be read.", e.getMessage(), parent);
		}
	}
}
