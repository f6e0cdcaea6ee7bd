/*
 * Runs git fetch, push, remote add and remote rm for a repository. Fetch and push resolve the
 * remote through getRemoteName and build their arguments as options, then the remote label, then
 * the refspec strings from toNames. Each attaches a ProgressPrefixMatcher array that splits the
 * progress range among git's phase messages. Push output goes through PushOutputHandler, which
 * recognizes non-fast-forward rejections.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RemoteCommands extends AbstractRepositoryCommand implements CommandExecutor {

    /**
     * Repository status from the session; getRemoteName takes a config snapshot of it on each
     * call.
     */
    private final GitRepository config;

    public RemoteCommands(RepositorySession context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super(context.getStore(), context.getDirectory(), context.getRepository());
        this.config = context.getStatus();
    }

    public synchronized void execute(RemoteLabeled labeled, List list, boolean resetSubmodule, CommandOutputListener listener) throws BaseException {
        if (labeled == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List params = new ArrayList();
        params.add("--progress");
        if (resetSubmodule) {
            params.add("--prune");
        }
        // Fetch progress goes to Sink.DEFAULT because this method takes no sink. For example,
        // resetSubmodule true with a remote labeled origin runs fetch --progress --prune origin,
        // followed by any refspecs.
        runRemoteCommand("fetch", params, labeled.label(), list, getRemoteName(labeled), new OutputHandler(listener, fetchProgressCallbacks(Sink.DEFAULT)));
    }

    public synchronized void executeWithOptions(RemoteLabeled labeled, List list, boolean callback, CommandOutputListener handler, Sink pending) throws BaseException {
        if (handler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        if (callback) {
            args.add("--force");
        }
        args.add(labeled.label());
        args.addAll(toNames(list));
        // The push arguments are --force when requested, then the remote label, then the refspecs.
        // Progress goes to the caller's pending sink.
        executeChecked("push", args, new PushOutputHandler(this, handler, pushProgressCallbacks(pending)), getRemoteName(labeled), ActivityToggle.DEFAULT);
    }

    public void addRemote(String name, ParsedUrl info, CommandOutputListener listener) throws BaseException {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (info == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List list = new ArrayList();
        list.add("add");
        list.add(name);
        // info.describe() supplies the URL text for remote add name url.
        list.add(info.describe());
        run("remote", list, listener);
    }

    public void delete(String record, CommandOutputListener listener) throws BaseException {
        if (record == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List list = new ArrayList();
        list.add("rm");
        list.add(record);
        run("remote", list, listener);
    }

    private String getRemoteName(RemoteLabeled value) throws BaseException {
        // When the label matches a configured remote, that remote's URL description is used;
        // otherwise the label itself is passed on.
        GitRemote remote = GitConfigSnapshot.forRepository(this.config).findRemote(value);
        return remote != null ? remote.getUrl().describe() : value.label();
    }

    private void runRemoteCommand(String command, List modifiers, String target, List item, String remotes, CommandOutputListener progress, ProgressPrefixMatcher... matchers) throws BaseException {
        if (progress == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // Copies modifiers so the caller's list is left unchanged.
        List args = new ArrayList(modifiers);
        args.add(target);
        args.addAll(toNames(item));
        executeWith(command, args, progress, remotes, ActivityToggle.DEFAULT, matchers);
    }

    private static List toNames(List item) {
        // Null and empty both give an empty list, so the command gets no refspecs and git falls
        // back to its configured defaults.
        if (item == null || item.isEmpty()) {
            return Collections.emptyList();
        }
        List list = new ArrayList();
        for (RefSpecWrapper i : (List<RefSpecWrapper>) item) {
            list.add(i.toSpecString());
        }
        return list;
    }

    private static ProgressPrefixMatcher[] fetchProgressCallbacks(Sink state) {
        // Each matcher owns a slice of the 0 to 1 range. Receiving takes 0 to 0.1, resolving 0.1
        // to 0.2, remote counting 0.2 to 0.3, and remote compressing 0.3 to 1.0.
        return new ProgressPrefixMatcher[]{new ProgressPrefixMatcher(state, 0.0d, 0.1d, "Receiving objects: "), new ProgressPrefixMatcher(state, 0.1d, 0.2d, "Resolving deltas:  "), new ProgressPrefixMatcher(state, 0.2d, 0.3d, "remote: Counting objects: "), new ProgressPrefixMatcher(state, 0.3d, 1.0d, "remote: Compressing objects: ")};
    }

    private static ProgressPrefixMatcher[] pushProgressCallbacks(Sink state) {
        // Writing objects covers 0 to 0.1. Compression, under either the local or the remote
        // prefix, covers 0.1 to 1.0.
        return new ProgressPrefixMatcher[]{new ProgressPrefixMatcher(state, 0.0d, 0.1d, "Writing objects: "), new ProgressPrefixMatcher(state, 0.1d, 1.0d, "Compressing objects: ", "remote: Compressing objects: ")};
    }
}
