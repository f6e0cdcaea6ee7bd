/*
 * Saves a stash for each entry. It optionally scans the whole working tree for untracked files and
 * stages them, then saves the stash with the keep-index flag and message. Progress text goes to
 * the cancel sink, and the entry is reported with FILES depth.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class StashSaveOperation extends SingleKeyExecutor {
    private final boolean keepIndex;
    private final boolean includeUntracked;
    private final String message;

    public StashSaveOperation(Set set, boolean keepIndex, boolean includeUntracked, String message) {
        super(set);
        this.keepIndex = keepIndex;
        this.includeUntracked = includeUntracked;
        this.message = message;
    }

    @Override
    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
        Reporter.debug("Stash save " + item + " (keepIndex=" + this.keepIndex + ")");
        cancel.setMessage(CommonTexts.translate("Scanning for untracked files"));
        List list = new ArrayList();
        if (this.includeUntracked) {
            // Scans from the root at infinite depth in a read-only session; the collector appends
            // every untracked path to list.
            StatusScanner.create(context.createSession(new ReadOnlyFlag(monitor))).scan(RepoPath.ROOT, ScanDepth.INFINITY, new UntrackedFileCollector(this, list));
        }
        // The list is empty when includeUntracked is false or nothing untracked was found, and
        // then no add runs.
        if (!list.isEmpty()) {
            cancel.setMessage(CommonTexts.translate("Adding untracked files"));
            // Staging comes before the save, so the previously untracked files are part of what
            // the stash records.
            context.createGitOperations().add(list, listener, new ReporterAdapter(cancel));
        }
        cancel.setMessage(CommonTexts.translate("Saving stash"));
        context.createProcessRunner().save(this.keepIndex, this.message, listener);
        handler.handle(item, Depth.FILES);
    }
}
