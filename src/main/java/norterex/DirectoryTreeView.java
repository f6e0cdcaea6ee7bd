/*
 * Puts a Projects button on the tool window whose popup is built anew by each createPopupMenu call
 * from the store's current project list; every menu item keeps its own Project and hands it to the
 * navigator when chosen.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * The project button of the Directories tool window: it lists the stored projects in a popup, and
 * choosing one opens it through the navigator.
 */
public final class DirectoryTreeView extends DelegateSource {
	@NotNull private final PreferencesStore projects;
	@NotNull private final ProjectHandler navigator;

	public DirectoryTreeView(@NotNull PreferencesStore projects, @NotNull ProjectHandler navigator) {
		this.projects = projects;
		this.navigator = navigator;
		setName(CommonTexts.localize("Projects"));
		setShortDescription("Switch to another project.");
		setSmallIcon(FileStatus.NORMAL.icon(false));
	}

	@NotNull
	@Override
	protected JPopupMenu createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		List list = projects.getProjects();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			// Elements of the raw list must be Projects; final lets the listener below capture
			// this one.
			final Project project = (Project) it.next();
			JMenuItem item = new JMenuItem(project.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					navigator.openProject(project);
				}
			});
			popup.add(item);
		}
		// An empty store still gets a popup, holding one disabled placeholder entry.
		if (list.isEmpty()) {
			JMenuItem item = new JMenuItem("No projects");
			item.setEnabled(false);
			popup.add(item);
		}
		return popup;
	}
}
