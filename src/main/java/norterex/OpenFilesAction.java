package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the selected files of a project window for editing.
 */
public final class OpenFilesAction extends RepositoryAction {
	private final CompareOpener opener;
	private final SettingsProvider settings;

	/**
	 * Opens each file through the opener, in the background, at most as many as the editor
	 * settings allow at once. The editor settings decide, inside the opener, which editor is used.
	 */
	public static void openFiles(@NotNull List files, @NotNull CompareOpener opener, @NotNull SettingsProvider settings,
			@NotNull RepositoryActionContext context) {
		final int max = settings.getEditorSettings().getMaxOpenFiles();
		if (files.size() > max) {
			Dialogs.showWarning("Open", "Only the first " + max + " of the " + files.size() + " selected files are opened.",
					"How many files are opened at once is set in the preferences.", context.getParentWindow());
			files = files.subList(0, max);
		}
		context.getRepository().execute(new OpenRemotesAction(files, opener));
	}

	public OpenFilesAction(@NotNull RevisionSelection selection, @NotNull CompareOpener opener, @NotNull SettingsProvider settings,
			@NotNull RepositoryActionContext context) {
		super(selection, context);
		this.opener = opener;
		this.settings = settings;
		selection.addListener(this);
	}

	@Override
	protected boolean evaluate(@NotNull ActionCondition condition) {
		return ((RevisionSelection) condition).getFileSelection().isNotEmpty();
	}

	@Override
	protected void performWith(@NotNull ActionCondition condition) {
		List files = new ArrayList(((RevisionSelection) condition).getFileSelection().visibleNodes());
		openFiles(files, opener, settings, context);
	}
}
