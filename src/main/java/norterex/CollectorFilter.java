/*
 * Appends each received commit to the owning CollectingFilter's buffer and always accepts.
 */
package norterex;

class CollectorFilter implements CommitFilter {

    final CollectingFilter owner;

    CollectorFilter(CollectingFilter collectingFilter) {
        this.owner = collectingFilter;
    }

    @Override
    public boolean accept(CommitInfo commitInfo) {
        owner.collected.add(commitInfo);
        return true;
    }
}
