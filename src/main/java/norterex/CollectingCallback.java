/*
 * Stores each commit it is offered in a ValueHolder and returns false, the value
 * GraphLoadCollector returns once it wants no more commits.
 */
package norterex;

class CollectingCallback implements CommitFilter {
	final RepoGraphModel owner;
	final ValueHolder holder;

	CollectingCallback(RepoGraphModel repoGraphModel, ValueHolder holder) {
		this.owner = repoGraphModel;
		this.holder = holder;
	}

	@Override
	public boolean accept(CommitInfo commitInfo) {
		holder.setValue(commitInfo);
		return false;
	}
}
