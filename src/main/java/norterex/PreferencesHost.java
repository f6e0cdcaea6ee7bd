/*
 * Gives callers the shared Preferences, a persist step, and the stores, services and registry that
 * a window works with.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshService;

public interface PreferencesHost {
	Preferences getPreferences();

	void persist();

	PasswordStore getProjectRegistry();

	SshService getSshService();

	HostingProviders getCommandRegistry();

	TaskExecutor getRepositoryManager();

	CredentialStore getTaskRunner();

	MapHolder getRegistry();
}
