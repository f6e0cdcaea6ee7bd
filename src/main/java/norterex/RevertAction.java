/*
 * Lists every charset name the Java runtime offers, preselecting the document's current encoding,
 * and sets the chosen one on the file document. The action is enabled only while the document has
 * a file.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for an encoding and keeps it for the next save of the file document.
 */
public final class RevertAction extends BaseAction {
	@NotNull
	private final FileDocument document;
	@NotNull
	private final ParentWindow parent;

	public RevertAction(@NotNull FileDocument document, @NotNull ParentWindow parent) {
		this.document = document;
		this.parent = parent;
		setName("Select Encoding...");
		document.addRefreshTarget(this);
		updateEnabled();
	}

	public void doAction() {
		// The names come sorted, because availableCharsets returns a sorted map keyed by canonical
		// charset name.
		Object[] names = java.nio.charset.Charset.availableCharsets().keySet().toArray();
		Object choice = javax.swing.JOptionPane.showInputDialog(null, "Write the file with the encoding:", "Select Encoding",
				javax.swing.JOptionPane.QUESTION_MESSAGE, null, names, DocumentProperties.getEncoding(document.getDocument()));
		// A null choice means the dialog was cancelled, so the encoding stays unchanged.
		if (choice != null) {
			document.setEncoding(choice.toString());
		}
	}

	protected boolean canEnable() {
		return super.canEnable() && document.hasFile();
	}
}
