/*
 * Creates a submodule at each target path. Paths are walked through a RepoPathIterator tied to the
 * cancel sink. For each one, a file operation runs with the chosen repository location, then the
 * git process runner's executeRemote runs with the stored message string, and finally both paths
 * are written as results.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class AddSubmoduleOperation extends TargetGroupingExecutor {
    private final ParsedUrl path;
    private final String message;

    public AddSubmoduleOperation(Collection targets, @NotNull ParsedUrl path, @NotNull String message) {
        super(targets);
        this.path = path;
        this.message = message;
    }

    @Override
    protected void executeGroup(List paths, RepositorySession context, CommandOutputListener listener, ResultWriter writer, StatusSink cancel, JobOptions monitor) throws BaseException {
        // One git process runner is shared by every path in the group.
        GitProcessRunner submoduleCommand = context.createGitProcessRunner();

        Iterator iterator = new RepoPathIterator(paths, cancel);
        while(iterator.hasNext()) {
            RepoPath submodulePath = (RepoPath) iterator.next();

            context.createOperationRunner().runFileOperation(path, context.getRepository().locate(submodulePath), listener, new ReporterAdapter(cancel), new BooleanOptionAdapter(monitor));
            submoduleCommand.executeRemote(submodulePath, message, listener);

            // Each path reports itself with EMPTY depth and the repository root with IMMEDIATES
            // depth, so the root is written once per path.
            writer.writeItem(submodulePath, Depth.EMPTY);
            writer.writeItem(RepoPath.ROOT, Depth.IMMEDIATES);
        }
    }
}
