/*
 * Buffers every commit the walker forwards, tells the updater whether the walker matched, then
 * replays the buffered commits into the next filter, returning false at the first rejection.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class CollectingFilter implements CommitFilter {

    final List collected;
    private final EntryUpdater consumer;
    private final EntryFilter walker;
    private final CommitFilter next;
    private final CommitFilter collector;

    public CollectingFilter(EntryFilter walker, EntryUpdater consumer, CommitFilter next) {
        this.collected = new ArrayList();
        this.consumer = consumer;
        this.walker = walker;
        this.next = next;
        this.collector = new CollectorFilter(this);
    }

    @Override
    public boolean accept(CommitInfo commitInfo) throws BaseException {
        // The buffer is shared with the CollectorFilter and reused across calls, so it is emptied
        // before each walk.
        collected.clear();
        boolean result = walker.matches(commitInfo, collector);
        consumer.update(commitInfo, result);
        for (Object aCollected : collected) {
            CommitInfo ci = (CommitInfo) aCollected;
            if (!next.accept(ci)) {
                return false;
            }
        }
        return true;
    }
}
