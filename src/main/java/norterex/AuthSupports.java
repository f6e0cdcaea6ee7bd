package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Ready-made authentication supports.
 */
public final class AuthSupports {
	/**
	 * Leaves git's environment as it is, so git uses whatever SSH client and askpass helper the
	 * system configures.
	 */
	public static final AuthSupport NONE = new NoAuthSupport();

	private AuthSupports() {
	}

	/**
	 * A session that sets the environment of all given sessions and cleans up each of them.
	 */
	@NotNull
	static GitSession combine( @NotNull GitSession first, @NotNull GitSession second ) {
		return new CombinedSession( first, second );
	}

	private static final class NoAuthSupport implements AuthSupport {
		@NotNull
		public GitSession openSession( String description ) {
			return new EmptySession();
		}
	}

	private static final class EmptySession implements GitSession {
		public Map getEnvironment() {
			return Collections.emptyMap();
		}

		public void cleanup( boolean success ) {
			// nothing was set up for the call
		}
	}

	private static final class CombinedSession implements GitSession {
		private final GitSession first;
		private final GitSession second;

		CombinedSession( GitSession first, GitSession second ) {
			this.first = first;
			this.second = second;
		}

		public Map getEnvironment() {
			final Map environment = new HashMap( first.getEnvironment() );
			environment.putAll( second.getEnvironment() );
			return environment;
		}

		/**
		 * Both are cleaned up even when the first fails.
		 */
		public void cleanup( boolean success ) throws BaseException {
			try {
				first.cleanup( success );
			} finally {
				second.cleanup( success );
			}
		}
	}
}
