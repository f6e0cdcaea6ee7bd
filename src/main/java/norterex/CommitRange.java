/*
 * Pairs a read-only copy of the commits still to push with a base commit and a tip commit; either
 * commit may be null.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

final class CommitRange {

    final List commits;
    final RevCommit baseCommit;
    final RevCommit tip;

    CommitRange(List commits, RevCommit baseCommit, RevCommit tip) {
        this.commits = Collections.unmodifiableList(new ArrayList(commits));
        this.baseCommit = baseCommit;
        this.tip = tip;
    }
}
