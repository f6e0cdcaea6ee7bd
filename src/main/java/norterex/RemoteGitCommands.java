/*
 * Runs network-facing git commands. runOperation lists a remote's refs with ls-remote, and
 * runFileOperation clones a URL into a directory with progress reporting. Both set the
 * ActivityToggle active before starting, and both pass the remote label or URL along to
 * executeWith.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteGitCommands extends ToolInvocation implements OperationRunner {
    public RemoteGitCommands(GitRunner runner, File dir) {
        super(runner, dir);
    }

    public void runOperation(RemoteLabeled remote, CommandOutputListener listener, ActivityToggle activityToggle) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (activityToggle == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            activityToggle.setActive(true);
            // The ProgressLineHandler is given no prefix matchers; the remote label is both the
            // sole ls-remote argument and the value passed with it to executeWith.
            executeWith("ls-remote", Arrays.asList(new String[]{remote.label()}), new ProgressLineHandler(this, listener), remote.label(), activityToggle);
        }
    }

    public void runFileOperation(ParsedUrl sourceUrl, File targetDir, CommandOutputListener listener, Sink progressListener, ActivityToggle activityToggle) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (progressListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            activityToggle.setActive(true);
            List<String> args = new ArrayList();
            args.add("-v");
            // --progress makes clone print progress lines even when its output is not a terminal,
            // and the matchers below depend on those lines.
            args.add("--progress");
            args.add(sourceUrl.toString());
            args.add(targetDir.getAbsolutePath());
            // The bound pairs are contiguous and cover 0.0 to 1.0; the middle matcher shares its
            // pair between two prefixes.
            executeWith("clone", args, listener, sourceUrl.toString(), activityToggle, new ProgressPrefixMatcher(progressListener, 0.0, 0.1, "remote: Compressing objects: "), new ProgressPrefixMatcher(progressListener, 0.1, 0.99, "Receiving objects: ", "Checking out files: "), new ProgressPrefixMatcher(progressListener, 0.99, 1.0, "Resolving deltas: "));
        }
    }
}
