/*
 * Commit filter that accepts every commit and deduplicates by commit id against the shared
 * seenKeys set. A new id has its data appended to addedEntries. An id already seen instead removes
 * each entry carrying it from existingEntries.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class CommitDeduplicator implements CommitFilter {
    final Set seenKeys;
    final List addedEntries;
    final List existingEntries;

    CommitDeduplicator(Set seenKeys, List addedEntries, List existingEntries) {
        this.seenKeys = seenKeys;
        this.addedEntries = addedEntries;
        this.existingEntries = existingEntries;
    }

    public boolean accept(CommitInfo info) {
        CommitId id = info.getCommitId();
        // Example: ids A, B, A arrive. The data for A and for B are appended, and then the second
        // A removes every A entry from existingEntries while addedEntries stays unchanged.
        if (this.seenKeys.add(id)) {
            this.addedEntries.add(info.getData());
        } else {
            Iterator iterator = this.existingEntries.iterator();

            while (iterator.hasNext()) {
                CommitData data = (CommitData) iterator.next();
                if (data.getCommitId().equals(id)) {
                    iterator.remove();
                }
            }
        }

        return true;
    }
}
