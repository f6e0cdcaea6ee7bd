package norterex;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the selected files, or the single selected directory, with the desktop's default
 * application. It is enabled with its group while the desktop can open files.
 */
final class ProjectOpenHandler extends BaseAction {
	@NotNull private final RevisionSelection selection;
	@NotNull private final ParentWindow parent;

	ProjectOpenHandler(@NotNull RevisionSelection selection, @NotNull ActionGroup group, @NotNull ParentWindow parent) {
		this.selection = selection;
		this.parent = parent;
		group.addAction(this);
	}

	@Override
	protected boolean canEnable() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
	}

	@Override
	public void doAction() {
		List files = new ArrayList();
		for (Iterator it = selection.getFileSelection().visibleNodes().iterator(); it.hasNext(); ) {
			files.add(((RepoItem) it.next()).getFile());
		}
		if (files.isEmpty()) {
			DirectoryInfo info = selection.getSelectedDirectories().getSingleInfo();
			if (info == null) {
				return;
			}
			files.add(info.resolve(true).getFile());
		}
		for (Iterator it = files.iterator(); it.hasNext(); ) {
			File file = (File) it.next();
			try {
				Desktop.getDesktop().open(file);
			}
			catch (IOException ex) {
				Dialogs.showWarning(QueryTexts.getTitle(), "'" + file.getAbsolutePath() + "' could not be opened.", ex.getMessage(), parent);
				return;
			}
		}
	}
}
