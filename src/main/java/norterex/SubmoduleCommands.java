/*
 * Runs git submodule maintenance through the inherited execute and executeWith: init, update, add,
 * sync, and removal from the index and .gitmodules. Paths arrive as RepoPath and are made relative
 * to the work tree before reaching git. Removal in fetch also edits .gitmodules through
 * Submodules.remove, using the GitRepository taken from the session's status.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubmoduleCommands extends AbstractRepositoryCommand implements GitProcessRunner {
    private final GitRepository repository;

    public SubmoduleCommands(RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.repository = repositoryContext.getStatus();
    }

    /**
     * "submodule init" copies the submodule entries from .gitmodules into the repository config.
     */
    public void executeLocal(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("init");
        this.execute("submodule", arguments, statusListener);
    }

    public void execute(RepoPath repoPath, String command, CommandOutputListener statusListener) throws CommandException {
        this.getFeatures();
    }

    /**
     * Builds "submodule update [--no-fetch] [--init] <path>": initialize true and fetchRemote
     * false give "update --no-fetch --init" followed by the relative path.
     */
    public void executeWithOptions(RepoPath repoPath, boolean initialize, boolean fetchRemote, CommandOutputListener statusListener, Sink outputSink) throws BaseException {
        if (repoPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("update");
        if (!fetchRemote) {
            arguments.add("--no-fetch");
        }
        if (initialize) {
            arguments.add("--init");
        }
        // The single path goes through toFile and toRelativePaths as a one-element list, not
        // through toGitPath.
        arguments.addAll(toRelativePaths(Collections.singletonList(this.toFile(repoPath))));
        // The same empty matcher array goes both to the line handler and to executeWith, so no
        // progress prefixes are registered.
        ProgressPrefixMatcher[] noProgressMatchers = new ProgressPrefixMatcher[0];
        this.executeWith("submodule", arguments, new ProgressLineHandlerBase(statusListener, noProgressMatchers), "", null, noProgressMatchers);
    }

    /**
     * Runs "submodule add -- <remoteName> <path>"; the "--" ends option parsing, so a name
     * starting with "-" is read as the repository URL.
     */
    public void executeRemote(RepoPath repoPath, String remoteName, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("add");
        arguments.add("--");
        arguments.add(remoteName);
        arguments.add(this.toGitPath(repoPath));
        this.execute("submodule", arguments, statusListener);
    }

    /**
     * Removal order matters. The gitlink is removed from the index first (git refuses while
     * .gitmodules has unstaged changes), then Submodules.remove edits .gitmodules, and finally
     * .gitmodules is staged so both changes land in the same index state.
     */
    public void fetch(RepoPath repoPath, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List<String> removeArgs = new ArrayList<>();
        // --cached removes the gitlink from the index only and leaves the submodule's files on
        // disk; --force skips git's up-to-date checks.
        removeArgs.add("--force");
        removeArgs.add("--cached");
        removeArgs.add(this.toGitPath(repoPath));
        this.execute("rm", removeArgs, statusListener);
        Submodules.remove(this.repository, repoPath);
        List<String> gitModulesArgs = new ArrayList<>();
        // GITMODULES_PATH goes through the same toGitPath conversion, so add receives a
        // forward-slash relative path.
        gitModulesArgs.add(this.toGitPath(Submodules.GITMODULES_PATH));
        this.execute("add", gitModulesArgs, statusListener);
    }

    /**
     * "submodule sync <path>" copies that submodule's URL from .gitmodules into the config.
     */
    public void fetchWithProgress(RepoPath repoPath, CommandOutputListener statusListener, Sink outputSink) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("sync");
        arguments.add(this.toGitPath(repoPath));
        this.execute("submodule", arguments, statusListener);
    }

    /**
     * "submodule sync" with no path covers every submodule.
     */
    public void cancel(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("sync");
        this.execute("submodule", arguments, statusListener);
    }

    /**
     * Makes the path relative to the work tree and swaps the platform separator for "/":
     * "libs\core" on Windows becomes "libs/core", and the replace changes nothing where the
     * separator is already "/".
     */
    private String toGitPath(RepoPath repoPath) {
        String relativePath = SubmoduleCommands.this.toRelativePath(this.toFile(repoPath));
        return relativePath.replace(File.separatorChar, '/');
    }
}
