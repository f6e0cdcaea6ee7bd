package norterex;

/**
 * Gives access to the Preferences, its registry and related services.
 */
public interface PreferencesHost {
	Preferences getPreferences();

	void persist();

	PasswordStore getProjectRegistry();

	HostingProviders getCommandRegistry();

	TaskExecutor getRepositoryManager();

	CredentialStore getTaskRunner();

	MapHolder getRegistry();
}
