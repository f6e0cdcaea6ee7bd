/*
 * Adapts JobOptions to ScanFlags so that a scan can poll for cancellation through a single flag
 * object.
 */
package norterex;

/**
 * Never interrupted; isCancelled follows the job's cancelled state.
 */
public final class ReadOnlyFlag implements ScanFlags {
    private final JobOptions state;

    public ReadOnlyFlag(JobOptions state) {
        this.state = state;
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return this.state.isCancelled();
    }
}
