/*
 * Supplies per-repository pull options and the credentials used for fetching.
 */
package norterex;

public interface RebaseContext
        extends CleanUpStorage
{
    PullOptions getRebaseSource(RootedFileLocator fileLocator2);

    CredentialStore getCredentials();
}
