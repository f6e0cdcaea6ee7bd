/*
 * Wraps an Exporter so that each completed write is followed by onChanged for the given RepoItem;
 * settings come straight from the delegate. If the delegate's write throws, the listener is not
 * called.
 */
package norterex;

import java.io.IOException;

final class NotifyingHandler implements Exporter {
    private final Exporter delegate;
    private final RepoItemListener listener;
    private final RepoItem repository;

    public NotifyingHandler(Exporter delegate, RepoItemListener listener, RepoItem repository) {
        this.delegate = delegate;
        this.listener = listener;
        this.repository = repository;
    }

    public ResultCallback getSettings() {
        return this.delegate.getSettings();
    }

    public void write(Document2 document, WriteOptions options) throws IOException {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.delegate.write(document, options);
        this.listener.onChanged(this.repository);
    }
}
