/*
 * Groups a selection of tree nodes so that actions can test statuses and collect files. The
 * constructor copies the nodes and records each directory's info, plus a set of statuses that
 * gains SUBMODULE_SCANNED for submodule-related statuses in repositories that scan into
 * submodules. The status queries read that set and answer false when no info was recorded.
 * collectEntries needs exactly one selected node: it walks that node's subtree depth-first, adding
 * resolved items to the caller's collection.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Summarises a selection of tree nodes. Only RepoDirectoryNode nodes with info add to infos and statuses;
 * the others are kept in nodes only.
 */
public final class NodeSummary {

    private final List nodes;
    private final Set statuses;
    private final List infos;

    public NodeSummary(Collection nodes) {
        this.statuses = new HashSet();
        this.infos = new ArrayList();
        // The nodes are copied into a new list, so changing the caller's collection later does not
        // affect getSingleNode.
        this.nodes = new ArrayList(nodes);
        for (RepoTreeNode node : (Collection<RepoTreeNode>) nodes) {
            DirectoryInfo info = this.infoOf(node);
            // Nodes that are not RepoDirectoryNode, and directories whose info is null, add
            // nothing to infos or statuses.
            if (info == null) {
                continue;
            }
            this.infos.add(info);
            StatusType status = info.getStatus();
            // A submodule-related status in a repository that scans into submodules also records
            // SUBMODULE_SCANNED, alongside the status itself.
            if (StatusType.isSubmoduleRelated(status) && info.getRepositoryNode().getRepository().isScanIntoSubmodules()) {
                this.statuses.add(StatusType.SUBMODULE_SCANNED);
            }
            this.statuses.add(status);
        }
    }

    public DirectoryInfo getSingleInfo() {
        if (this.infos.size() != 1) {
            return null;
        }
        DirectoryInfo result = (DirectoryInfo) this.infos.get(0);
        return result;
    }

    public boolean hasSingleInfo() {
        return this.infos.size() == 1;
    }

    public int infoCount() {
        return this.infos.size();
    }

    public boolean containsAnyStatus(Set wanted) {
        if (this.infos.isEmpty()) {
            return false;
        }
        // True on any overlap; for example, recorded {TRACKED} and wanted {TRACKED, IGNORED} give
        // true.
        for (StatusType status : (Set<StatusType>) wanted) {
            if (!this.statuses.contains(status)) continue;
            return true;
        }
        return false;
    }

    public boolean allStatusesIn(Set allowed) {
        // With no infos this returns false rather than the vacuous true an empty loop would give.
        if (this.infos.isEmpty()) {
            return false;
        }
        for (StatusType status : (Set<StatusType>) this.statuses) {
            if (allowed.contains(status)) continue;
            return false;
        }
        return true;
    }

    public boolean noStatusIn(Set forbidden) {
        // False with no infos; otherwise true only if no recorded status is in forbidden.
        if (this.infos.isEmpty()) {
            return false;
        }
        for (StatusType status : (Set<StatusType>) this.statuses) {
            if (!forbidden.contains(status)) continue;
            return false;
        }
        return true;
    }

    public void collectEntries(Collection output) {
        // With zero or several nodes this is null, and collectInto then dereferences it, so
        // exactly one node must be selected.
        RepoTreeNode node = this.getSingleNode();
        this.collectInto(node, output);
    }

    private RepoTreeNode getSingleNode() {
        if (this.nodes.size() != 1) {
            return null;
        }
        RepoTreeNode result = (RepoTreeNode)this.nodes.get(0);
        return result;
    }

    private DirectoryInfo infoOf(RepoTreeNode node) {
        if (!(node instanceof RepoDirectoryNode)) {
            return null;
        }
        DirectoryInfo result = ((RepoDirectoryNode)node).info();
        return result;
    }

    private void collectInto(RepoTreeNode node, Collection output) {
        // Children are collected first, so every descendant's items come before this node's own
        // entries and directory item.
        for (RepoTreeNode child : (Collection<RepoTreeNode>) node.getChildren()) {
            this.collectInto(child, output);
        }
        // Non-directory nodes still had their children visited above, but add no items of their
        // own.
        DirectoryInfo info = this.infoOf(node);
        if (info == null) {
            return;
        }
        List entries = node.getEntries();
        for (FileMetadata entry : (List<FileMetadata>) entries) {
            RepoItem resolved = entry.resolve(true);
            output.add(resolved);
        }
        RepoItem item = info.resolve(true);
        output.add(item);
    }
}
