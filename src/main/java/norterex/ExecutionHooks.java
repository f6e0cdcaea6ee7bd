package norterex;

/**
 * Notified by GitRunner before each git command runs; may abort the run by throwing.
 */
public interface ExecutionHooks {
	ExecutionHooks DEFAULT = new ExecutionHooks() {
		public void beforeExecute(GitRunner runner) {
		}
	};

	void beforeExecute(GitRunner runner) throws BaseException;
}
