/*
 * Refs keyed by CommitHash, with lookup, move, removal and presence checks, plus head, detached
 * state, tracking state, reload, and dirty or empty queries.
 */
package norterex;

public interface RefAccess {

	public CommitHash findRef(CommitHash refName);

	public void moveRef(CommitHash refName, CommitHash newCommit);

	public boolean hasRef(CommitHash refName);

	public void removeRef(CommitHash refName);

	public CommitHash getHead();

	public void setHead(CommitHash commit);

	public void clear();

	public void setDetached(boolean detached);

	public void reload();

	public boolean isDirty();

	public boolean isEmpty();

	public PushTarget getTrackingState();

	public void setTrackingState(PushTarget state);
}
