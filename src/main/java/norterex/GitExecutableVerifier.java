package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Checks that a file chosen as git executable runs and reports a git version.
 */
public final class GitExecutableVerifier {
	private GitExecutableVerifier() {
	}

	/**
	 * Runs "git --version" with the file through the executor.
	 *
	 * @throws BaseException when the file does not run as git
	 */
	public static void verify( @NotNull File file, @NotNull TaskExecutor executor, @NotNull ParentWindow parent ) throws BaseException {
		ExecutionRunner.run( new GitRunner( file, executor, AuthSupports.NONE ), parent );
	}
}
