package norterex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Which loaded commits of a graph are reachable, through their parents, from each of a set of
 * start commits.
 */
public final class CommitReachability {
	private final Map<CommitId, Set<CommitId>> reachableByStart;

	/**
	 * Walks the graph once for every start commit; starts not in the graph reach nothing.
	 */
	@NotNull
	public static CommitReachability create(@NotNull Set starts, @NotNull RepoGraphModel graph) {
		final Map<CommitId, Set<CommitId>> reachable = new HashMap<>();
		for (Object start : starts) {
			final CommitId startId = (CommitId) start;
			final Set<CommitId> commits = new HashSet<>();
			final RefGraphNode startNode = graph.findNode(startId);
			if (startNode != null) {
				final Deque<RefGraphNode> pending = new ArrayDeque<>();
				final Set<RefGraphNode> seen = new HashSet<>();
				pending.add(startNode);
				seen.add(startNode);
				while (!pending.isEmpty()) {
					final RefGraphNode node = pending.removeFirst();
					if (node.getCommit() != null) {
						commits.add(node.getCommit());
					}
					for (Object parent : node.getOutgoing()) {
						if (seen.add((RefGraphNode) parent)) {
							pending.add((RefGraphNode) parent);
						}
					}
				}
			}
			reachable.put(startId, commits);
		}
		return new CommitReachability(reachable);
	}

	private CommitReachability(Map<CommitId, Set<CommitId>> reachableByStart) {
		this.reachableByStart = reachableByStart;
	}

	/**
	 * True when commit is start itself or one of its ancestors. start must be one of the start
	 * commits; any other gives false.
	 */
	public boolean isReachable(CommitId start, CommitId commit) {
		final Set<CommitId> commits = this.reachableByStart.get(start);
		return commits != null && commits.contains(commit);
	}
}
