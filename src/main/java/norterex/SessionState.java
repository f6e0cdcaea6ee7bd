package norterex;

import java.io.IOException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Save action of the one editable side of a compare: it writes the side's document through its
 * exporter with the line endings of its source, and asks before a window with unsaved changes is
 * closed. It also tells whether the file was written here, which the conflict solver offers to
 * stage on closing.
 */
public final class SessionState extends BaseAction implements DocumentListener {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.compare.save");

	/**
	 * Told whether the document has unsaved changes.
	 */
	@NotNull
	private final EnabledListener owner;
	@NotNull
	private final ParentWindow parent;
	private Document2 document;
	private Exporter exporter;
	private ResultCallback lineEndings;
	private boolean modified;
	private boolean saving;
	private boolean saved;

	public SessionState(@NotNull EnabledListener owner, @NotNull ParentWindow parent) {
		this.owner = owner;
		this.parent = parent;
		setName("Save");
		updateEnabled();
	}

	/**
	 * Makes the editor's document the one to save; a null editor leaves nothing to save.
	 */
	public void update(@Nullable EditorController editor, @Nullable Exporter exporter, @Nullable ResultCallback lineEndings) {
		export(editor != null ? editor.getTextArea().getEditorDocument() : null, exporter, lineEndings);
	}

	/**
	 * Makes the document the one to save, unchanged so far.
	 */
	public void export(@Nullable Document2 document, @Nullable Exporter exporter, @Nullable ResultCallback lineEndings) {
		if (this.document != null) {
			this.document.removeDocumentListener(this);
		}
		this.document = document;
		this.exporter = exporter;
		this.lineEndings = lineEndings != null ? lineEndings : exporter != null ? exporter.getSettings() : null;
		if (document != null) {
			document.addDocumentListener(this);
		}
		setModified(false);
	}

	public void doAction() {
		save();
	}

	protected boolean canEnable() {
		return super.canEnable() && hasPendingSave() && !saving;
	}

	/**
	 * Asks what to do with unsaved changes; false keeps the window open.
	 */
	public boolean canClose() {
		if (!hasPendingSave()) {
			return true;
		}
		int choice = Dialogs.askChoice("Close", "Do you want to save your changes?",
				"Your changes will be lost, if you don't save them now.", "Save", "Discard", true, parent);
		if (choice == 8) {
			return save();
		}
		return choice == 4;
	}

	/**
	 * Whether nothing was edited or saved here.
	 */
	public boolean isClean() {
		return !hasPendingSave() && !saved;
	}

	/**
	 * Whether no save is running.
	 */
	public boolean isComplete() {
		return !saving;
	}

	/**
	 * Whether the file was written here, a change the Index doesn't have yet.
	 */
	public boolean hasUnsavedChanges() {
		return saved;
	}

	/**
	 * Whether the document has edits that are not saved.
	 */
	public boolean hasPendingSave() {
		return modified && document != null && exporter != null;
	}

	public void insertUpdate(DocumentEvent e) {
		setModified(true);
	}

	public void removeUpdate(DocumentEvent e) {
		setModified(true);
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private boolean save() {
		if (!hasPendingSave()) {
			return true;
		}
		saving = true;
		try {
			WriteOptions options = lineEndings != null ? lineEndings.getLineEndings() : null;
			exporter.write(document, options != null ? options : WriteOptions.forLineSeparator(System.lineSeparator()));
			saved = true;
			setModified(false);
			return true;
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Save", "The file could not be saved.", e.getMessage(), parent);
			return false;
		} finally {
			saving = false;
			updateEnabled();
		}
	}

	private void setModified(boolean modified) {
		this.modified = modified;
		owner.setEnabled(hasPendingSave());
		updateEnabled();
	}
}
