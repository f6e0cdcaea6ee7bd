/*
 * Turns working-tree, index and history operations into git command lines and runs them through
 * the inherited run, runWith, runWithCodes, execute and runCommand helpers. The commands used are
 * add, checkout, reset, rm, config, merge, update-ref, cherry-pick, revert, update-index and
 * read-tree. Path lists pass through resolvePaths before reaching runWith. Progress sinks are fed
 * by ProgressPrefixMatcher instances that watch for the Checking out files prefix.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GitCommands extends AbstractRepositoryCommand implements GitOperations {

    public GitCommands(RepositorySession context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super(context.getStore(), context.getDirectory(), context.getRepository());
    }

    public synchronized void add(List items, CommandOutputListener status, Sink parts) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        runWith("add", resolvePaths(items), null, status, parts);
    }

    /**
     * body, when set, becomes the new branch name after -b, and callback adds -f; the title of
     * args always comes last. For example, body topic, callback true and args titled main give
     * checkout --quiet -b topic -f main. Lines starting with Checking out files: drive lbl over
     * the whole 0 to 1 range.
     */
    public void checkout(Titled args, String body, boolean callback, CommandOutputListener status, Sink lbl) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        params.add("--quiet");
        if (body != null) {
            params.add("-b");
            params.add(body);
        }
        if (callback) {
            params.add("-f");
        }
        params.add(args.getTitle());
        execute("checkout", params, status, new ProgressPrefixMatcher[]{new ProgressPrefixMatcher(lbl, 0.0d, 1.0d, "Checking out files: ")});
    }

    public synchronized void checkoutFiles(List tokens, boolean object, CommandOutputListener success, Sink scope) throws BaseException {
        if (success == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        // HEAD in the options names the commit the file contents are taken from.
        if (object) {
            params.add("HEAD");
        }
        runWith("checkout", resolvePaths(tokens), params, success, scope);
    }

    public void resetFiles(List candidates, MergeSide side, CommandOutputListener reject, Sink excluded) throws BaseException {
        if (side == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (reject == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        // Only ours and theirs are accepted. Any other MergeSide value throws
        // UnexpectedStateException before git runs.
        if (side == MergeSide.ours) {
            params.add("--ours");
        } else if (side == MergeSide.theirs) {
            params.add("--theirs");
        } else {
            throw new UnexpectedStateException(String.valueOf(side));
        }
        runWith("checkout", resolvePaths(candidates), params, reject, excluded);
    }

    public synchronized void removeFiles(List options, CommandOutputListener output, Sink listener) throws BaseException {
        if (output == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // reset -q HEAD with paths resets those paths in the index to their HEAD state and leaves
        // the working files alone.
        List params = new ArrayList();
        params.add("-q");
        params.add("HEAD");
        runWithCodes("reset", resolvePaths(options), params, output, listener, 1);
    }

    public synchronized void reset(CommandOutputListener status, Titled label, ResetMode mode, Sink p) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (label == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (mode == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        // The mode name is prefixed with two dashes, so a mode whose getName returns hard, with a
        // label titled main, runs reset --hard main.
        args.add("--" + mode.getName());
        args.add(label.getTitle());
        run("reset", args, new OutputHandler(status, new ProgressPrefixMatcher(p, 0.0d, 1.0d, "Checking out files:")));
    }

    public synchronized void remove(List changes, boolean release, boolean reset, CommandOutputListener listener, Sink callback) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List targets = resolvePaths(changes);
        // Every path is checked before anything runs, so one directory in the list aborts the
        // whole removal. removeRecursively is the variant that accepts directories.
        for (File path : (List<File>) targets) {
            if (path.isDirectory()) {
                throw new BaseException("Don't use doRemove with a directory!");
            }
        }
        List args = new ArrayList();
        // reset adds --force, and release adds --cached, which removes paths from the index only
        // and keeps the working copies.
        if (reset) {
            args.add("--force");
        }
        if (release) {
            args.add("--cached");
        }
        runWith("rm", targets, args, listener, callback);
    }

    /**
     * Removes one path with -r, so unlike remove a directory is accepted. z adds --cached.
     */
    public synchronized void removeRecursively(RepoPath repoPath, boolean z, CommandOutputListener statusListener, Sink progress) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        params.add("-r");
        if (z) {
            params.add("--cached");
        }
        // The single path is wrapped in a one-element list because runWith takes a list.
        runWith("rm", Collections.singletonList(toFile(repoPath)), params, statusListener, progress);
    }

    public synchronized void setConfig(String key, String value, CommandOutputListener callback) throws BaseException {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        args.add(key);
        args.add(value);
        run("config", args, callback);
    }

    public synchronized void merge(List targets, boolean rollback, boolean alternate, boolean create, boolean linear, CommandOutputListener status) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // create and alternate may not both be false, since that would pass both --no-ff and
        // --ff-only.
        Assert.assertTrue(create || alternate);
        List args = new ArrayList();
        // linear means --squash alone, ignoring rollback, alternate and create. Otherwise rollback
        // false adds --no-commit, alternate false adds --no-ff and create false adds --ff-only.
        // For example, rollback false, alternate true and create true give merge --no-commit
        // followed by the target titles.
        if (linear) {
            args.add("--squash");
        } else {
            if (!rollback) {
                args.add("--no-commit");
            }
            if (!alternate) {
                args.add("--no-ff");
            }
            if (!create) {
                args.add("--ff-only");
            }
        }
        for (Titled label : (List<Titled>) targets) {
            args.add(label.getTitle());
        }
        // MergeOutputHandler turns exit code 1 into a conflict message when the base handler
        // reports nothing.
        run("merge", args, new MergeOutputHandler(this, status));
    }

    public void createBranch(CommitRef branch, CommitId id, CommandOutputListener callback) throws BaseException {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List cmd = new ArrayList();
        // update-ref sets the ref named by its full name directly to the commit id, with no
        // checkout.
        cmd.add(branch.getFullName());
        cmd.add(id.getName());
        run("update-ref", cmd, callback);
    }

    public void applyStashIndex(CommitId target, Integer selection, CommandOutputListener signal) throws BaseException {
        if (signal == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        params.add("--no-commit");
        // selection picks the parent for --mainline, which git needs when the picked commit is a
        // merge.
        if (selection != null) {
            params.add("--mainline");
            params.add(String.valueOf(selection));
        }
        params.add(target.getName());
        run("cherry-pick", params, signal);
    }

    public void dropStashIndex(CommitId commitId, Integer num, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        // Same arguments as applyStashIndex, but revert applies the inverse change. --no-commit
        // leaves the result in the index and working tree.
        args.add("--no-commit");
        if (num != null) {
            args.add("--mainline");
            args.add(String.valueOf(num));
        }
        args.add(commitId.getName());
        run("revert", args, statusListener);
    }

    public void refresh() throws BaseException {
        // Output lines are discarded by IgnoringOutputHandler.
        runCommand("update-index", Arrays.asList("--refresh"), new IgnoringOutputHandler(this), null, null);
    }

    public void checkoutRevision(Titled revision, CommandOutputListener listener) throws BaseException {
        if (revision == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // read-tree loads the revision's tree into the index without touching the working files.
        runCommand("read-tree", Arrays.asList(new String[]{revision.getTitle()}), listener, null, null);
    }
}
