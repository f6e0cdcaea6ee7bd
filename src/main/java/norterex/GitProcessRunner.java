package norterex;

/**
 * Submodule commands of one repository.
 */
public interface GitProcessRunner {
	/**
	 * Registers the submodules of .gitmodules in the repository's config (submodule init).
	 */
	void executeLocal(CommandOutputListener listener) throws BaseException;

	/**
	 * Sets the URL of the submodule at path in the repository's config.
	 */
	void execute(RepoPath path, String url, CommandOutputListener listener) throws BaseException;

	/**
	 * Updates the submodule at path, optionally initializing it first and fetching.
	 */
	void executeWithOptions(RepoPath path, boolean initialize, boolean fetch, CommandOutputListener listener, Sink progress) throws BaseException;

	/**
	 * Adds the repository at url as a submodule at path.
	 */
	void executeRemote(RepoPath path, String url, CommandOutputListener listener) throws BaseException;

	/**
	 * Unregisters the submodule at path.
	 */
	void fetch(RepoPath path, CommandOutputListener listener) throws BaseException;

	/**
	 * Synchronizes the URL of the submodule at path.
	 */
	void fetchWithProgress(RepoPath path, CommandOutputListener listener, Sink progress) throws BaseException;

	/**
	 * Synchronizes the URLs of all submodules.
	 */
	void cancel(CommandOutputListener listener) throws BaseException;
}
