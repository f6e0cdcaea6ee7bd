package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.merge.MergeStrategy;
import org.eclipse.jgit.merge.ThreeWayMerger;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Puts target in place of start in the history of the selected refs: every commit that descends
 * from start is written again on top of the rewritten parents, and the refs are moved onto the
 * result. Nothing is moved when a commit cannot be merged onto its new parent; the state then
 * reports the failure.
 */
public class HistoryRewriter extends AbstractRepoTask {

	private final CommitHash start;
	private final CommitHash target;
	/**
	 * True when start is not on the first-parent line of the pushed ref, so it is reached only
	 * through merges: then every parent is rewritten, otherwise only first parents.
	 */
	private final boolean first;
	private final MergeHandler handler;
	private Collection selectedRefs;
	private CommitRewriteState state;

	public HistoryRewriter(GitSvnRepository repo, CommitHash start, CommitHash target, boolean first, MergeHandler handler) {
		super(repo);
		this.start = start;
		this.target = target;
		this.first = first;
		this.handler = handler;
		this.selectedRefs = Collections.singleton(RefName.HEAD_REF);
	}

	public void setSelectedRefs(Collection refs) {
		selectedRefs = refs;
	}

	/**
	 * Null until the rewrite has run.
	 */
	public CommitRewriteState getState() {
		return state;
	}

	@Override
	protected void validate() {
		SvnDiagnostics.requireNonNull(start);
		SvnDiagnostics.requireNonNull(target);
		SvnDiagnostics.requireNonNull(handler);
		SvnDiagnostics.requireNonNull(selectedRefs);
	}

	/**
	 * The saved state marks the rewrite as in progress on disk until it ends, failed or not.
	 */
	@Override
	@SneakyThrows
	protected void execute(TaskProgressMonitor monitor) {
		state = new ReplaceCommitState(repo, start, target, selectedRefs);
		state.currentStatus = repo.resolveRef(RefName.HEAD_REF);
		state.clear();
		try {
			final CommitHash oldHead = repo.resolveCommit(RefName.HEAD_REF);
			final List tips = new ArrayList();
			for (Iterator it = state.refs.iterator(); it.hasNext();) {
				tips.add(repo.resolveCommit((RefName) it.next()));
			}

			final RevWalk walk = new RevWalk(repo.getRepository());
			try {
				final RevCommit startCommit = walk.parseCommit(start.getId());
				for (Iterator it = tips.iterator(); it.hasNext() && !state.isFailed();) {
					final CommitHash tip = (CommitHash) it.next();
					if (tip != null) {
						rewriteHistory(walk, startCommit, tip);
					}
					monitor.onDone();
				}
			} finally {
				walk.dispose();
			}
			if (state.isFailed()) {
				return;
			}

			int i = 0;
			for (Iterator it = state.refs.iterator(); it.hasNext(); i++) {
				final RefName ref = (RefName) it.next();
				final CommitHash tip = (CommitHash) tips.get(i);
				if (tip != null && !tip.equals(state.getRewritten(tip))) {
					RefUpdateOperation.updateRef(repo.getRepository(), ref, state.getRewritten(tip), false);
				}
			}
			// A HEAD detached at a rewritten commit follows it.
			if (oldHead != null && state.currentStatus != null && state.currentStatus.hasCommit()
					&& !oldHead.equals(state.getRewritten(oldHead))) {
				RefUpdateOperation.updateRef(repo.getRepository(), RefName.HEAD_REF, state.getRewritten(oldHead), true);
			}
			// The index and working tree follow a moved HEAD.
			final CommitHash newHead = repo.resolveCommit(RefName.HEAD_REF);
			if (oldHead != null && !oldHead.equals(newHead)) {
				handler.mergeRef(repo, PushTarget.DEFAULT, true);
			}
		} finally {
			state.reload();
		}
	}

	/**
	 * Rewrites the commits between start and tip, oldest first. A tip that does not descend from
	 * start keeps its history.
	 */
	private void rewriteHistory(RevWalk walk, RevCommit startCommit, CommitHash tip) throws IOException {
		final RevCommit tipCommit = walk.parseCommit(tip.getId());
		if (!walk.isMergedInto(startCommit, tipCommit)) {
			return;
		}
		walk.reset();
		walk.sort(RevSort.TOPO);
		walk.sort(RevSort.REVERSE, true);
		walk.markStart(tipCommit);
		walk.markUninteresting(startCommit);
		final List commits = new ArrayList();
		for (RevCommit commit : walk) {
			commits.add(CommitHash.of(commit));
		}
		// The oldest commit goes on top of the stack.
		for (int i = commits.size() - 1; i >= 0; i--) {
			if (!state.visited.contains(commits.get(i))) {
				state.pending.add(commits.get(i));
			}
		}
		while (!state.pending.isEmpty()) {
			final CommitHash id = (CommitHash) state.pending.get(state.pending.size() - 1);
			if (!rewriteCommit(id)) {
				state.stopped = true;
				return;
			}
			state.pending.remove(state.pending.size() - 1);
			state.visited.add(id);
		}
	}

	/**
	 * A commit whose first parent changed gets its tree merged onto the new parent when the two
	 * parents' trees differ. Returns false when that merge fails.
	 */
	private boolean rewriteCommit(CommitHash id) throws IOException {
		final RevCommit commit = repo.parseCommit(id);
		final RevCommit[] parents = commit.getParents();
		final ObjectId[] newParents = new ObjectId[parents.length];
		boolean changed = false;
		for (int i = 0; i < parents.length; i++) {
			final CommitHash parent = CommitHash.of(parents[i]);
			final CommitHash rewritten = first || i == 0 ? state.getRewritten(parent) : parent;
			newParents[i] = rewritten.getId();
			changed |= !rewritten.equals(parent);
		}
		if (!changed) {
			return true;
		}

		ObjectId tree = commit.getTree().getId();
		if (parents.length > 0 && !newParents[0].equals(parents[0])) {
			final RevCommit oldBase = repo.parseCommit(CommitHash.of(parents[0]));
			final RevCommit newBase = repo.parseCommit(CommitHash.of(newParents[0]));
			if (!oldBase.getTree().equals(newBase.getTree())) {
				final ThreeWayMerger merger = MergeStrategy.RESOLVE.newMerger(repo.getRepository(), true);
				merger.setBase(oldBase);
				if (!merger.merge(newBase, commit)) {
					return false;
				}
				tree = merger.getResultTreeId();
			}
		}

		final CommitBuilder builder = CommitUtils.toCommitBuilder(commit);
		builder.setParentIds(newParents);
		builder.setTreeId(tree);
		state.rewrites.put(id, repo.writeCommit(builder));
		return true;
	}
}
