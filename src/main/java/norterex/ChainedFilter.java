/*
 * Passes each commit the walker forwards to the delegate through ChainedFilterStep, and returns
 * true unless one was rejected; the walker's own return value is ignored.
 */
package norterex;

class ChainedFilter implements CommitFilter {

    private final EntryFilter walker;
    final CommitFilter delegate;

    public ChainedFilter(EntryFilter walker, CommitFilter delegate) {
        this.walker = walker;
        this.delegate = delegate;
    }

    @Override
    public boolean accept(CommitInfo commitInfo) throws BaseException {
        final boolean[] result = new boolean[] { true };
        walker.matches(commitInfo, new ChainedFilterStep(this, result));
        return result[0];
    }
}
