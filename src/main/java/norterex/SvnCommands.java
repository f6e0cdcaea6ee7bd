/*
 * Runs the svn tool's fetch and dcommit for a repository and answers its credential prompts
 * through a CredentialsProvider; the remaining SvnOperations methods are not supported. fetch and
 * push share one sequence. First they look up the named SVN remote's URL in the git config, then
 * build a CredentialPromptHandler for it. Output goes through SslErrorHandler inside a logging
 * wrapper. After the run, the provider's SSL-trusted flag is reset before the exit code is
 * checked.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class SvnCommands extends AbstractRepositoryCommand implements SvnOperations {
    private final CredentialsProvider credentialsProvider;
    private final GitRepository repository;

    public SvnCommands(CredentialsProvider credentialsProvider, RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (credentialsProvider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.credentialsProvider = credentialsProvider;
        this.repository = repositoryContext.getStatus();
    }

    public void fetch(VcsType vcsType, CommandOutputListener statusListener, Sink progressListener, Reporter activityToggle) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("fetch");
        ParsedUrl serverUrl = null;
        if (vcsType != null) {
            arguments.add(vcsType.toString());
            GitSvnRemote svnRemote = GitConfigSnapshot.forRepository(this.repository).findSvnRemote(vcsType.toString());
            serverUrl = svnRemote != null ? svnRemote.getUrl() : null;
        }
        // The fallback only sets the realm handed to the prompt handler; it is not added to the
        // command arguments.
        if (serverUrl == null) {
            serverUrl = ParsedUrl.parse("svn://localhost");
        }
        CredentialPromptHandler credentialHandler = new CredentialPromptHandler(serverUrl, this.credentialsProvider);
        CommandOutputListener errorHandler = new SslErrorHandler(statusListener, this.credentialsProvider);
        // The logging wrapper is outermost and is what PassThroughStreams receives, so
        // SslErrorHandler sees each line it forwards.
        errorHandler = LoggingLineWriter.wrap(errorHandler);
        int exitCode = this.invoke("svn", arguments, new LineFilteringStreams(credentialHandler, CredentialPromptHandler.PROMPTS, new PassThroughStreams(errorHandler)), null, null);
        // SslErrorHandler may have cleared the flag during the run. Resetting it once invoke
        // returns, whether or not the exit code is zero, means a later call starts trusted.
        this.credentialsProvider.setSslTrusted(true);
        if (exitCode != 0) {
            throw new BaseException("Fetch from SVN failed.");
        }
    }

    /**
     * Runs "dcommit", adding the short name of a single CommitRef when commits holds exactly one
     * element; any other size adds no revision. Elements must be CommitRef, since they are cast.
     */
    public void push(VcsType vcsType, List commits, boolean useFsync, boolean verbose, CommandOutputListener statusListener, Sink progressListener, Reporter activityToggle) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("dcommit");
        // dcommit takes one tree-ish; without one it commits the current branch. A branch goes by
        // its short name: git svn leaves HEAD detached for a full ref name.
        if (commits != null && commits.size() == 1) {
            arguments.add(((CommitRef) commits.get(0)).getShortName());
        }
        ParsedUrl serverUrl = null;
        // Unlike fetch, vcsType serves only the URL lookup and is not passed as an argument.
        if (vcsType != null) {
            GitSvnRemote svnRemote = GitConfigSnapshot.forRepository(this.repository).findSvnRemote(vcsType.toString());
            serverUrl = svnRemote != null ? svnRemote.getUrl() : null;
        }
        if (serverUrl == null) {
            serverUrl = ParsedUrl.parse("svn://localhost");
        }
        CredentialPromptHandler credentialHandler = new CredentialPromptHandler(serverUrl, this.credentialsProvider);
        CommandOutputListener errorHandler = new SslErrorHandler(statusListener, this.credentialsProvider);
        errorHandler = LoggingLineWriter.wrap(errorHandler);
        int exitCode = this.invoke("svn", arguments, new LineFilteringStreams(credentialHandler, CredentialPromptHandler.PROMPTS, new PassThroughStreams(errorHandler)), null, null);
        this.credentialsProvider.setSslTrusted(true);
        if (exitCode != 0) {
            throw new BaseException("Push to SVN failed.");
        }
        // git svn commits a commit id from a detached HEAD and leaves the branch as it was: the
        // branch is rebased onto the new SVN revision, which drops the pushed commit's copy.
        if (commits != null && commits.size() == 1 && !((CommitRef) commits.get(0)).isBranch()) {
            List<String> rebase = new ArrayList<>();
            rebase.add("rebase");
            rebase.add("--local");
            // "rebase --local" rebases onto the SVN revisions already fetched, without contacting
            // the server.
            run("svn", rebase, statusListener);
        }
    }

    /**
     * Every unsupported operation throws CommandException. A null repoPath triggers
     * IllegalArgumentException first.
     */
    public void setSvnUrl(RepoPath repoPath, SvnUrl sourceUrl) throws CommandException {
        if (repoPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        throw new CommandException();
    }

    /**
     * Has no argument checks, so it throws CommandException for any input.
     */
    public void refresh(CommandOutputListener statusListener) throws CommandException {
        throw new CommandException();
    }

    public void reconfigure(RepoPath repoPath, CommandOutputListener statusListener) throws CommandException {
        if (repoPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        throw new CommandException();
    }

    public void add(RepoPath repoPath, boolean includeIgnored, boolean includeUntracked, CommandOutputListener statusListener, Sink progressListener, Reporter activityToggle) throws CommandException {
        if (repoPath == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        throw new CommandException();
    }
}
