/*
 * Runs git add on one group of paths built from the given items, then hands those paths with
 * infinite depth to the result writer; if add throws, the writer is not called.
 */
package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stages the given items with git add.
 */
final class StageOperation extends TargetGroupingExecutor {
    StageOperation(@NotNull Collection items) {
        super(items);
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException {
        logger.info("Stage " + paths);
        context.createGitOperations().add(paths, listener, new ReporterAdapter(jobContext));
        writer.writeAll(paths, Depth.INFINITY);
    }
}
