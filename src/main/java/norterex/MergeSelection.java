/*
 * Carries the commits to walk, the selected commit and the target into MergeTask. getCommits hands
 * out a read-only view.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class MergeSelection {

    private final List commits;
    private final CommitId selected;
    private final CommitId target;

    public MergeSelection(List commits, CommitId selected, @NotNull CommitId target) {
        this.commits = commits;
        this.selected = selected;
        this.target = target;
        // Either the list is empty, in which case any selected value including null passes, or the
        // selected commit must be in it.
        Assert.check(commits.isEmpty() || commits.contains(selected));
    }

    public List getCommits() {
        // A read-only view over the same list, so changes made through the original reference
        // still show.
        return Collections.unmodifiableList(commits);
    }

    public CommitId getSelected() {
        return selected;
    }

    public CommitId getTarget() {
        return target;
    }
}
