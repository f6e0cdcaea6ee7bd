package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.ssh.SshConnector;
import com.miratra.norterex.transport.ssh.SshService;

/**
 * Builds the authentication support of a git runner from the settings: the SSH client chosen in
 * the preferences and, while the command server runs, the password helper that asks in the given
 * window.
 */
public final class AuthSupportFactory {
	private AuthSupportFactory() {
	}

	/**
	 * A port of -1 means no command server runs; then the helpers that relay through it are left
	 * out and the system's SSH client is used.
	 */
	@NotNull
	public static AuthSupport create( @NotNull SshService sshService, @NotNull AskPassService askPassService, @NotNull GitSettings gitSettings,
			@NotNull CredentialStore credentials, @NotNull TaskExecutor executor, int port, @NotNull ParentWindow parent ) {
		return new ServerAuthSupport( sshService, askPassService, gitSettings, credentials, executor, port, parent );
	}

	private static final class ServerAuthSupport implements AuthSupport {
		private final SshService sshService;
		private final AskPassService askPassService;
		private final GitSettings gitSettings;
		private final CredentialStore credentials;
		private final TaskExecutor executor;
		private final int port;
		private final ParentWindow parent;

		ServerAuthSupport( SshService sshService, AskPassService askPassService, GitSettings gitSettings, CredentialStore credentials,
				TaskExecutor executor, int port, ParentWindow parent ) {
			this.sshService = sshService;
			this.askPassService = askPassService;
			this.gitSettings = gitSettings;
			this.credentials = credentials;
			this.executor = executor;
			this.port = port;
			this.parent = parent;
		}

		@NotNull
		public GitSession openSession( String description ) throws BaseException {
			final File tempDir = new File( System.getProperty( "java.io.tmpdir" ) );
			final boolean serverRunning = port >= 0;
			final GitSession ssh = SshConnector.createClient( credentials, parent, port, sshService, tempDir, executor,
					serverRunning && gitSettings.isOwnSshClientEnabled() );
			if ( !serverRunning ) {
				return ssh;
			}
			final GitSession askPass;
			try {
				askPass = AskPassService.create( description, askPassService, tempDir, port, executor, credentials, parent );
			} catch ( BaseException ex ) {
				ssh.cleanup( false );
				throw ex;
			}
			return AuthSupports.combine( ssh, askPass );
		}
	}
}
