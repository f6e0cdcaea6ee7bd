/*
 * JGit commit subclass that turns itself into a CommitInfo record, copying its ids, parents,
 * author and committer and its message split in two by the repository, plus a path and rename
 * entry given by the caller.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

class GitLogCommit extends RevCommit {

    protected GitLogCommit(AnyObjectId id) {
        super(id);
    }

    @Override
    public String toString() {
        return "GitLogCommit[" + name() + "]";
    }

    public CommitInfo toRecord(@NotNull RepoPath path, RenameEntry entry, @NotNull GitRepository summarizer) {
        CommitId id = new CommitId(getId());
        CommitId treeId = new CommitId(getTree().getId());
        // Two parent lists go into the record, one built from the parent commits and one from
        // their object ids.
        List<CommitId> parents = parentsOf(this);
        List<CommitId> parentIds = parentIds();
        PersonIdent author = getAuthorIdent();
        PersonIdent committer = getCommitterIdent();
        // The pair's first and second parts fill the record's two message fields, in that order.
        MessageParts summary = summarizer.splitPrefix(getFullMessage());

        return new CommitInfo(id, treeId, parentIds, parents, author, committer, (String) summary.getFirst(),
                    (String) summary.getSecond(), path, entry);
    }

    private List<CommitId> parentIds() {
        List<CommitId> parentIds = new ArrayList<CommitId>(getParentCount());
        for (int i = 0; i < getParentCount(); i++) {
            parentIds.add(new CommitId(getParent(i).getId()));
        }
        return parentIds;
    }

    private static List<CommitId> parentsOf(RevCommit commit) {
        RevCommit[] parents = commit.getParents();
        // A root commit yields an empty list rather than null.
        if (parents == null || parents.length == 0) {
            return Collections.emptyList();
        }
        List<CommitId> ids = new ArrayList<CommitId>();
        for (RevCommit parent : parents) {
            ids.add(new CommitId(parent));
        }
        return ids;
    }
}
