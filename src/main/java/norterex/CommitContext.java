package norterex;

/**
 * Combination of {@link CleanUpStorage} and {@link HistoryProvider} with
 * access to the commit options.
 *
 */
public interface CommitContext extends CleanUpStorage, HistoryProvider
{
	DateFormatProvider getSettings2();

	/**
	 * Gives the commit options, including the missing and untracked suggestion flags.
	 */
	CommitOptions getCommitOptions();

	CredentialStore getCredentials();
}
