package norterex;

import java.io.File;

/**
 * Factory for the services the rest of the code uses against one repository context, runner or
 * repository.
 */
public interface RepositoryServices {

    /**
     * Read once when the interface is initialised. An unset property counts as "true", and any
     * value other than exactly "true" turns the option off.
     */
    boolean gitSvnEnabled = "true".equals(System.getProperty("norterex.git-svn", "true"));

    RepositoryApi createRepositoryApi(RepositoryContext3 context);

    FileContentSource createFileContentSource(RepositoryContext3 context);

    RemoteClient createRemoteClient(RepositoryContext3 context);

    ActionHandler createActionHandler(RepositoryContext3 context);

    Task createTask(GitRunner runner, File file);

    GitOperations createGitOperations(RepositoryContext3 context);

    RepositoryHandler createRepositoryHandler(GitRepository repository);

    CommandExecutor createCommandExecutor(RepositoryContext3 context);

    OperationRunner createOperationRunner(GitRunner runner, File file);

    ReportingCommand createAction(RepositoryContext3 context);

    ProcessRunner createProcessRunner(RepositoryContext3 context);

    GraphLoadListener createGraphLoadListener(RepositoryContext3 context);

    SvnOperations createSvnOperations(CredentialsProvider credentialsProvider, SecurityCallbacks securityCallbacks, RepositoryContext3 context);

    MergeAction3 createMergeAction(CredentialsProvider credentialsProvider, ItemFactory itemFactory, GitContext repoConfig2);

    GitProcessRunner createGitProcessRunner(RepositoryContext3 context);
}
