/*
 * Tracks whether either side of a compare holds edits since its last load or save, and writes them
 * back. An update listener on both editors refreshes the owner's dirty flag and this action's
 * enabled state. setSources must run before anything counts as unsaved, and it resets both sides
 * to saved. Saving runs through save, from the action or from isReady before the window closes.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Save action of a compare of two files: each side that has an exporter and was edited is written
 * with the line endings of its source. Before the window closes, unsaved changes are asked about.
 */
public final class CompareModel extends BaseAction {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.compare.save");

	@Nullable
	private final Exporter leftExporter;
	@Nullable
	private final Exporter rightExporter;
	@NotNull
	private final AbstractRepositoryPanel owner;
	@NotNull
	private final Environment view;
	@NotNull
	private final ParentWindow parent;
	/**
	 * Per-side markers passed to markSaved and isModifiedSince, so each editor's saved state is
	 * measured against its own token.
	 */
	private final Object leftToken = new Object();
	private final Object rightToken = new Object();
	/**
	 * Null until setSources runs; hasUnsavedChanges checks only the left one, as setSources sets
	 * both together.
	 */
	private ResultCallback leftSource;
	private ResultCallback rightSource;

	public CompareModel(@Nullable Exporter leftExporter, @Nullable Exporter rightExporter, @NotNull AbstractRepositoryPanel owner,
	                    @NotNull Environment view, @NotNull ParentWindow parent) {
		this.leftExporter = leftExporter;
		this.rightExporter = rightExporter;
		this.owner = owner;
		this.view = view;
		this.parent = parent;
		setName("Save");
		// Every edit may change whether there is something to save.
		Refreshable edited = new Refreshable() {
			public void refresh() {
				CompareModel.this.owner.setDirty(hasUnsavedChanges());
				updateEnabled();
			}
		};
		leftEditor().getTextArea().addUpdateListener(edited);
		rightEditor().getTextArea().addUpdateListener(edited);
	}

	/**
	 * Called whenever the sides were loaded; the loaded texts count as saved.
	 */
	public void setSources(@NotNull ResultCallback leftSource, @NotNull ResultCallback rightSource) {
		this.leftSource = leftSource;
		this.rightSource = rightSource;
		leftEditor().markSaved(leftToken);
		rightEditor().markSaved(rightToken);
		updateEnabled();
	}

	public void doAction() {
		save();
	}

	protected boolean canEnable() {
		return super.canEnable() && hasUnsavedChanges();
	}

	/**
	 * Whether the window may close; with unsaved changes the user decides.
	 */
	public boolean isReady() {
		if (!hasUnsavedChanges()) {
			return true;
		}
		int choice = Dialogs.askChoice("Close", "Do you want to save your changes?",
				"Your changes will be lost, if you don't save them now.", "Save", "Discard", true, parent);
		// 8 is the Save (allow) answer and 4 is Discard (deny); any other answer, such as cancel,
		// returns false and keeps the window open.
		if (choice == 8) {
			return save();
		}
		return choice == 4;
	}

	private boolean hasUnsavedChanges() {
		// A side without an exporter never counts as modified, so a compare with no exporters is
		// never dirty.
		return leftSource != null && (isModified(leftExporter, leftEditor(), leftToken) || isModified(rightExporter, rightEditor(), rightToken));
	}

	private boolean save() {
		// Left is written before right; if the left write throws, the right side is not attempted.
		try {
			if (isModified(leftExporter, leftEditor(), leftToken)) {
				write(leftExporter, leftEditor(), leftSource, leftToken);
			}
			if (isModified(rightExporter, rightEditor(), rightToken)) {
				write(rightExporter, rightEditor(), rightSource, rightToken);
			}
			return true;
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Save", "The file could not be saved.", e.getMessage(), parent);
			return false;
		} finally {
			// Runs on failure too, so the dirty flag and the Save button match whichever side did
			// get written.
			owner.setDirty(hasUnsavedChanges());
			updateEnabled();
		}
	}

	private static boolean isModified(Exporter exporter, EditorController editor, Object token) {
		return exporter != null && editor.isModifiedSince(token);
	}

	private static void write(Exporter exporter, EditorController editor, ResultCallback source, Object token) throws IOException {
		exporter.write(editor.getTextArea().getEditorDocument(), source.getLineEndings());
		// Marked saved only after the write returned, so a failed write leaves the side modified.
		editor.markSaved(token);
	}

	private EditorController leftEditor() {
		return view.getLeftView().getEditorController();
	}

	private EditorController rightEditor() {
		return view.getRightView().getEditorController();
	}
}
