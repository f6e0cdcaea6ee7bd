/*
 * Runs one log pass for the commit graph, passing each entry to the model through
 * PausableEntryHandler and AbortableEntryListener. Before it starts, a new task cancels the task
 * it replaces, and any task can be cancelled through cancel; the wait at the gate and the check
 * after each entry both honour the cancelled flag. The busy counter is held for the whole run.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the log for the graph and passes the log entries to the model.
 */
class GraphLogTask implements Runnable {
	final static AppLogger log = LoggerFactory.getLogger("norterex.log.graph.content");
	final LogPager pager;
	private final GraphLogTask parent;
	final RepoGraphModel model;

	private final BusyCounter busyFlag;
	private final RepositorySessionFactory connectionFactory;
	private final ParentWindow context;
	private final RootedFileLocator location;
	final BranchSelection logState;
	/**
	 * A successor task opens this gate to wake this task so that it sees cancelled.
	 */
	final Gate lock;
	// GuardedBy(lock)
	boolean cancelled;

	public GraphLogTask(
			RootedFileLocator location, BranchSelection logState, GraphLogTask parent,
			RepoGraphModel model, LogPager pager, BusyCounter busyFlag,
			RepositorySessionFactory connectionFactory, ParentWindow context
	) {
		this.pager = pager;
		this.parent = parent;
		this.model = model;
		this.busyFlag = busyFlag;
		this.connectionFactory = connectionFactory;
		this.context = context;
		this.location = location;
		this.logState = logState;
		this.lock = new Gate(true);
	}

	public void run() {
		this.busyFlag.acquire();
		try {
			// Cancels the previous task and opens its gate, so a previous task waiting in
			// waitIfPaused wakes and sees the flag.
			if(this.parent != null) {
				synchronized(this.parent.lock) {
					this.parent.cancelled = true;
					this.parent.lock.open();
				}
			}

			// A task cancelled before this point returns without opening a session; the outer
			// finally still releases busyFlag.
			synchronized(this.lock) {
				this.lock.waitIfPaused();
				if(this.cancelled) {
					return;
				}
			}

			try {
				RepositorySession connection = this.connectionFactory.createProvider(this.location);
				try {
					RepositoryHandler handler = connection.createRepositoryHandler();
					try {
						// the abort is thrown from within the AbortableEntryListener callback
						if(false) {
							throw (OperationCancelledException) null;
						}
						List pendingRefs = this.logState.getPendingRefs();
						log.info("Starting log for " + pendingRefs);
						List knownMarkers = new ArrayList();
						handler.createRepositories(this.model.getRefDatabase(), pendingRefs, knownMarkers, null, null, null, null, true, this.model.isMergeEnabled(), new PausableEntryHandler(this), new AbortableEntryListener(this));
						// Holds the last value PausableEntryHandler stored: true when the last
						// entry asked to continue, meaning the walk ended instead of pausing.
						boolean pause = this.logState.isFinished();
						if(pause) {
							log.info("Log finished.");
						}

						// A finished walk marks the state dirty; dirty is never cleared here.
						this.logState.setDirty(this.logState.isDirty() || pause);
						this.logState.setFinished(false);
					} catch(OperationCancelledException aborted) {
						log.info("Aborted", aborted);
					} catch(BaseException ex) {
						this.logState.setDirty(true);
						log.error(ex.getMessage(), ex);
						ErrorReporter.reportGitError(ex, this.context);
					}
				} finally {
					connection.close();
				}

			} finally {
				this.lock.close();
			}
		} finally {
			this.busyFlag.release();
		}

	}

	public void cancel() {
		synchronized(this.lock) {
			this.cancelled = true;
		}
	}
}
