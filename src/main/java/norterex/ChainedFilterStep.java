/*
 * Feeds each commit to the owner's delegate and ANDs the answer into the shared one-element result
 * array.
 */
package norterex;

class ChainedFilterStep implements CommitFilter {

    final boolean[] result;
    final ChainedFilter owner;

    ChainedFilterStep(ChainedFilter owner, boolean[] result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public boolean accept(CommitInfo commitInfo) throws BaseException {
        // The non-short-circuit &= means the delegate still runs after an earlier rejection.
        result[0] &= owner.delegate.accept(commitInfo);
        return result[0];
    }
}
