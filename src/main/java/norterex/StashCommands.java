/*
 * Drives git stash through the inherited execute: save pushes a new stash, applyStash applies or
 * pops one, and dropStash deletes one. Stashes are addressed by commit id. findStashRef turns that
 * id into the stash's name by reading StashList from the repository status, so an id with no
 * matching entry fails before git runs. The three mutating methods are synchronized on the
 * instance.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class StashCommands extends AbstractRepositoryCommand implements ProcessRunner {
    private final GitRepository repository;

    public StashCommands(RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.repository = repositoryContext.getStatus();
    }

    public List getStashes() throws CommandException {
        return (List)this.getFeatures();
    }

    public synchronized void save(boolean keepStaged, String description, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("push");
        if (keepStaged) {
            // --keep-index leaves staged changes in the index after they are stashed.
            arguments.add("--keep-index");
        }
        if (description != null) {
            // Given with -m, a description that starts with "-" is still taken as the message.
            arguments.add("-m");
            arguments.add(description);
        }
        this.execute("stash", arguments, statusListener);
    }

    public synchronized void applyStash(CommitId stashId, boolean preserveStaged, boolean discardAfterApply, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List<String> args = new ArrayList<>();
        // pop also removes the stash after applying it without conflict; apply keeps it.
        if (discardAfterApply) {
            args.add("pop");
        } else {
            args.add("apply");
        }
        if (preserveStaged) {
            // --index restores the stash's staged changes into the index as well as the work tree.
            args.add("--index");
        }
        args.add(findStashRef(stashId, this.repository));
        this.execute("stash", args, statusListener);
    }

    public synchronized void dropStash(CommitId stashId, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List<String> args = new ArrayList<>();
        args.add("drop");
        args.add(findStashRef(stashId, this.repository));
        this.execute("stash", args, statusListener);
    }

    /**
     * Scans the stash list in order and returns the name of the first entry whose commit equals
     * stashId; with no match it throws BaseException naming the id.
     */
    private static String findStashRef(CommitId stashId, GitRepository repo) throws BaseException {
        List<NamedRef> stashes = StashList.readStashes(repo);
        for (NamedRef ref : stashes) {
            if (ref.getRef().getCommitId().equals(stashId)) {
                return ref.getName();
            }
        }
        throw new BaseException("Couldn't not find stash '" + stashId + "' in reflog.");
    }
}
