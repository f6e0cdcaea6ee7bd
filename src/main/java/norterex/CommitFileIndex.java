/*
 * Maps each tracked head commit to its index files and finds, for a selected graph node, the files
 * of those heads that can reach the node's commit. The constructor builds the maps from the
 * controller's model, then registers a listener that calls rebuild again whenever the model
 * changes.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class CommitFileIndex {
    private final MultiMap commitFiles = new MultiMap();
    private final Set commitsWithFiles = new HashSet();
    private CommitReachability commitMatcher;

    public CommitFileIndex(HistoryController historyController) {
        rebuild(historyController.getModel());
        historyController.addListener(new CommitFileIndexListener(this, historyController));
    }

    /**
     * Each matching head adds all of its files in turn, so the list can hold the same file more
     * than once when two reachable heads share it.
     */
    public List getFilesFor(RefGraphNode selected) {
        List files = new ArrayList();
        Iterator iterator = commitsWithFiles.iterator();
        while (iterator.hasNext()) {
            CommitId headCommit = (CommitId) iterator.next();
            if (commitMatcher.isReachable(headCommit, selected.getCommit())) {
                files.addAll(commitFiles.get(headCommit));
            }
        }

        return files;
    }

    /**
     * The three steps must run in this order: commitsWithFiles reads commitFiles, and the
     * reachability matcher is built from commitsWithFiles.
     */
    void rebuild(RepoGraphModel model) {
        commitFiles.clear();
        for (RepoRefs repoRefs : (Set<RepoRefs>) model.getTrackedIds()) {
            commitFiles.put(repoRefs.getHead(), repoRefs.getIndex());
        }

        commitsWithFiles.clear();
        for (RefGraphNode node : (Set<RefGraphNode>) model.getNodes()) {
            CommitId commitId = node.getCommit();
            if (commitId == null) {
                continue;
            }
            Set files = commitFiles.get(commitId);
            if (files.size() > 0) {
                commitsWithFiles.add(commitId);
            }
        }

        commitMatcher = CommitReachability.create(commitsWithFiles, model);
    }
}
