/*
 * Walks the selected commits against the target in the background, collecting change records per
 * path. It then folds those records into one ConflictFile per path and returns the files sorted by
 * name in a MergeResult. With more than one commit, only paths that have a record for every commit
 * are kept. The file equal to headCommit is remembered as the preselected result. The repository
 * opened for the walk is unregistered in finally, whether the walk succeeds, fails or is
 * cancelled.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class MergeTask extends Command {

    private final RepositoryManager repository;
    private final RootedFileLocator location;
    private final MergeSelection selection;
    final ValueHolder done;
    private final RepoPath headCommit;
    final FileListPanel consumer;

    public MergeTask(@NotNull MergeSelection selection, RootedFileLocator location, RepositoryManager repository,
            FileListPanel consumer, ValueHolder done, RepoPath headCommit, @NotNull OpenCallback callback) {
        super(callback);
        this.selection = selection;
        this.repository = repository;
        this.consumer = consumer;
        this.location = location;
        this.done = done;
        this.headCommit = headCommit;
    }

    @Override
    protected JobResult doExecute(@NotNull StatusSink context, @NotNull JobOptions monitor,
            @NotNull ParentWindow parent)
            throws CommandException {

        // Cancellation is checked before the repository is opened, so a cancelled task never opens
        // it.
        CommandException.checkCancelled(monitor);

        GitRepository repo = repository.open(location.getRoot());
        try {
            final ValueHolder headFile = new ValueHolder();
            final MultiMap refs = new MultiMap();
            Handler collector = new MergeResultCollector(this, refs, monitor);
            CommitTreeWalker walker = new CommitTreeWalker(repo, true);
            List commits = selection.getCommits();
            final CommitId selected = selection.getSelected();
            try {
                // The collector aborts with OperationCancelledException on cancellation, which is turned
                // into a CommandException here.
                walker.walk(commits, selection.getTarget(), collector);
            } catch (Exception e) {
                // The collector throws OperationCancelledException without declaring it.
                if (!(e instanceof OperationCancelledException)) throw e;
                // Only the collector's cancellation is wrapped in CommandException here; any other
                // exception is rethrown unchanged.
                throw new CommandException(e);
            }

            Map conflictFiles = new HashMap();
            int size = commits.size();
            Iterator i = RepoPathUtils.sortPaths(refs.keys()).iterator();
            while (i.hasNext()) {
                RepoPath path = (RepoPath) i.next();
                Set refSet = refs.get(path);
                // Example: with three commits, a path that has records from only two is skipped. A
                // single commit or an empty list keeps every path. Because refSet is a set, equal
                // records count once.
                if (size > 1 && refSet.size() < size) {
                    continue; // path was not existing in one of the commits
                }
                Iterator j = refSet.iterator();
                while (j.hasNext()) {
                    FileChangeRecord entry = (FileChangeRecord) j.next();
                    CommitId commit = entry.getFirst();
                    RepoPath filePath = entry.getRefName();
                    // Each path gets one ConflictFile, carrying the first record's author. Later
                    // records overwrite theirs, status and resolved file, so the last record in
                    // set order wins.
                    ConflictFile conflictFile = (ConflictFile) conflictFiles.get(filePath);
                    if (conflictFile == null) {
                        conflictFile = new ConflictFile(filePath, entry.getAuthor());
                        conflictFiles.put(filePath, conflictFile);
                    }
                    conflictFile.setTheirs(entry.getSecond());
                    conflictFile.setStatus(entry.getHead());
                    conflictFile.setResolvedFile(entry.getCallback());
                    // Records without a commit set the file's fields but add no revision entry.
                    if (commit != null) {
                        conflictFile.addEntry(new ConflictRevisionEntry(commit,
                                entry.getHead()));
                        // The match is by identity, so only the very CommitId instance held by the
                        // selection marks ours.
                        if (commit == selected) {
                            conflictFile.setOurs(selected);
                        }
                    }
                    if (conflictFile.getFile().equals(headCommit)) {
                        headFile.setValue(conflictFile);
                    }
                }
            }
            ArrayList files = new ArrayList(conflictFiles.values());
            Collections.sort(files, new MergeResultComparator(this));
            return new MergeResult(this, monitor, files, headFile);
        } finally {
            // The repository is unregistered here on every exit path out of the try.
            repo.unregister();
        }
    }
}
