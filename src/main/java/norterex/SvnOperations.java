package norterex;

import java.util.List;

/**
 * The Subversion bridge of one repository.
 */
public interface SvnOperations {
	/**
	 * Fetches new revisions of the SVN remote.
	 */
	void fetch(VcsType remote, CommandOutputListener listener, Sink progress, Reporter toggle) throws BaseException;

	/**
	 * Commits the given commits (all when null) back to the SVN remote.
	 */
	void push(VcsType remote, List commits, boolean first, boolean second, CommandOutputListener listener, Sink progress, Reporter toggle) throws BaseException;

	/**
	 * Sets the SVN URL of the submodule at path.
	 */
	void setSvnUrl(RepoPath path, SvnUrl url) throws BaseException;

	void refresh(CommandOutputListener listener) throws BaseException;

	/**
	 * Rewrites the configuration of the SVN submodule at path.
	 */
	void reconfigure(RepoPath path, CommandOutputListener listener) throws BaseException;

	/**
	 * Fetches the SVN submodule at path (all when null) and, with checkout, checks it out; with
	 * fetch it fetches even when the wanted revision is present.
	 */
	void add(RepoPath path, boolean checkout, boolean fetch, CommandOutputListener listener, Sink progress, Reporter toggle) throws BaseException;
}
