/*
 * Makes a name field whose suggestions are the short names of the repository's tags or, otherwise,
 * its local and remote branches. setRepository stores the location and calls refresh, which reads
 * the names on the context's executor through readNames and passes the sorted list to the event
 * thread. A result is applied only if the repository field still holds the same location object.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name field that offers the names of the repository's branches (or tags) as suggestions. The
 * names are read in the background whenever the repository is set or refreshed.
 */
public final class RefChooserFactory {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.refchooser");

	private final BranchNameComboInput selector;
	private final boolean tags;
	private final RefBrowserContext browserContext;
	@Nullable
	private RootedFileLocator repository;

	/**
	 * tags selects the tag names as suggestions, otherwise the branch names are offered.
	 */
	@NotNull
	public static RefChooserFactory createRefChooser(@NotNull String label, boolean tags, @NotNull RepositoryActionContext context,
	                                                 @NotNull StatusPair status, @NotNull RefBrowserContext browserContext) {
		return new RefChooserFactory(label, tags, browserContext);
	}

	private RefChooserFactory(@NotNull String label, boolean tags, @NotNull RefBrowserContext browserContext) {
		this.selector = new BranchNameComboInput(label);
		this.tags = tags;
		this.browserContext = browserContext;
		this.selector.setColumns(30);
	}

	public void setRepository(@Nullable RootedFileLocator repository) {
		this.repository = repository;
		refresh();
	}

	@NotNull
	public FormField getSelector() {
		return selector;
	}

	@Nullable
	public String getSelectedName() {
		return selector.getText();
	}

	public void layoutInto(@NotNull MnemonicAssigner assigner) {
		selector.addToPanel(assigner);
	}

	/**
	 * Reads the names again.
	 */
	public void refresh() {
		// Copied to a local so that the background read and the later check use one location; with
		// no repository nothing is read and the old suggestions stay.
		final RootedFileLocator location = repository;
		if (location == null) {
			return;
		}
		browserContext.getExecutor().execute(new Runnable() {
			public void run() {
				final List names = readNames(location);
				EdtGuard.runLater(new Runnable() {
					public void run() {
						// Compared by identity: after setRepository with another or a null
						// location, this result is stale and dropped.
						if (location != repository) {
							return;
						}
						selector.setItems(names, false);
					}
				});
			}
		});
	}

	private List readNames(RootedFileLocator location) {
		final List names = new ArrayList();
		try {
			final RepositorySession session = browserContext.getSessionProvider().createProvider(location);
			try {
				for (Iterator it = session.createRepositoryApi().getRemotes().iterator(); it.hasNext(); ) {
					final CommitRef ref = ((RepoRefs)it.next()).getIndex();
					// The conditional binds looser than ||, so without tags both local and remote
					// branches pass; with tags only tags do.
					if (tags ? ref.isTag() : ref.isBranch() || ref.isRemote()) {
						names.add(ref.getShortName());
					}
				}
			}
			finally {
				session.close();
			}
		}
		catch (BaseException ex) {
			// A failure, even in opening the session, is only logged, and the names read so far
			// are still sorted and returned, so the list may be partial or empty.
			LOG.warn("Can't read the refs of " + location + ": " + ex.getMessage());
		}
		Collections.sort(names, Comparisons.stringComparator);
		return names;
	}
}
