/*
 * Factory interface that turns a repository session, runner or repository into the git, svn and
 * process helpers used by operations.
 */
package norterex;

import java.io.File;

public interface RepositoryServices {

    /**
     * As an interface field this is implicitly static and final and is read once when the
     * interface is initialized. A missing property counts as "true", and any other value disables
     * it.
     */
    boolean gitSvnEnabled = "true".equals(System.getProperty("norterex.git-svn", "true"));

    RepositoryApi createRepositoryApi(RepositorySession context);

    FileContentSource createFileContentSource(RepositorySession context);

    RemoteClient createRemoteClient(RepositorySession context);

    ActionHandler createActionHandler(RepositorySession context);

    Task createTask(GitRunner runner, File file);

    GitOperations createGitOperations(RepositorySession context);

    RepositoryHandler createRepositoryHandler(GitRepository repository);

    CommandExecutor createCommandExecutor(RepositorySession context);

    OperationRunner createOperationRunner(GitRunner runner, File file);

    ReportingCommand createAction(RepositorySession context);

    ProcessRunner createProcessRunner(RepositorySession context);

    GraphLoadListener createGraphLoadListener(RepositorySession context);

    SvnOperations createSvnOperations(CredentialsProvider credentialsProvider, SecurityCallbacks securityCallbacks, RepositorySession context);

    SvnCloner createMergeAction(CredentialsProvider credentialsProvider, ItemFactory itemFactory, GitContext repoConfig2);

    GitProcessRunner createGitProcessRunner(RepositorySession context);
}
