/*
 * Merge panel that shows one path and releases its resources whenever the listener registry
 * reports a change. It subscribes in initialize and unsubscribes in dispose, so it is registered
 * only between those two calls.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ShowFileTask extends MergePanel implements Notifiable {
    @NotNull
    public static MergePanel create(final String path, @NotNull final ViewContext context, @NotNull final ListenerRegistry registry,
                                    @NotNull final FrameFactory frameFactory, @NotNull final TaskExecutor executor) {
        final ShowFileTask task = new ShowFileTask(path, context, registry, executor);
        // The constructor is private, so create is the only entry point; setup runs after
        // construction with the context's clock and the frame factory.
        setup(task, context.getClock(), frameFactory);
        return task;
    }

    private final ListenerRegistry registry;

    private ShowFileTask(final String path, @NotNull final ViewContext context, @NotNull final ListenerRegistry registry, @NotNull final TaskExecutor executor) {
        super(path, context, null, executor);
        this.registry = registry;
    }

    @Override
    public void notifyChanged() {
        releaseResources();
    }

    @Override
    protected void initialize() {
        super.initialize();

        registry.addListener(this);
    }

    @Override
    protected void dispose() {
        registry.removeListener(this);

        super.dispose();
    }
}
