package norterex;

public interface RebaseContext
        extends CleanUpStorage
{
    PullOptions getRebaseSource(FileLocator2 fileLocator2);

    CredentialStore getCredentials();
}
