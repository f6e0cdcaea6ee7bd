package norterex;

import java.util.Map;

/**
 * What one git call needs to authenticate: the environment that points git at the helpers, and
 * the clean-up once the call has finished.
 */
public interface GitSession {
	/**
	 * The variables to add to git's environment.
	 */
	Map getEnvironment();

	/**
	 * Called once the git call has finished; success is true for exit code 0.
	 */
	void cleanup(boolean success) throws BaseException;
}
