package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Progress of a rewrite that puts one commit in place of another and moves the selected refs onto
 * the rewritten history: the commit map, the commits already handled, the commits still waiting
 * (the last one is next), whether a failed merge stopped it, and the HEAD it started from.
 */
public class CommitRewriteState {

	protected final Map rewrites = new HashMap();
	protected final Set visited = new HashSet();
	protected final List pending = new ArrayList();
	protected final Collection refs;
	protected boolean stopped;
	protected PushTarget currentStatus;

	/**
	 * An empty state, for one that is read back from a saved rewrite.
	 */
	public CommitRewriteState() {
		this.refs = Collections.emptyList();
	}

	/**
	 * The rewrite puts target in place of head in the history of each of refs.
	 */
	public CommitRewriteState(CommitHash head, CommitHash target, Collection refs) {
		this.refs = refs;
		rewrites.put(head, target);
	}

	public boolean isFailed() {
		return stopped;
	}

	/**
	 * Starts the walk over: nothing handled or waiting, not stopped. The commit map stays.
	 */
	public void clear() {
		visited.clear();
		pending.clear();
		stopped = false;
	}

	/**
	 * Ends the rewrite: the commit map and the work lists are dropped, while isFailed still tells
	 * how it ended.
	 */
	public void reload() {
		rewrites.clear();
		visited.clear();
		pending.clear();
	}

	/**
	 * The commit that stands for the given one after the rewrite; the commit itself when it was
	 * not rewritten.
	 */
	public CommitHash getRewritten(CommitHash commit) {
		final CommitHash rewritten = (CommitHash) rewrites.get(commit);
		return rewritten != null ? rewritten : commit;
	}
}
