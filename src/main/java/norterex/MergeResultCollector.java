/*
 * Files each change record under its ref name in the shared multimap and aborts the commit walk
 * once the job is cancelled.
 */
package norterex;

class MergeResultCollector implements Handler {

    final MultiMap refs;
    final JobOptions monitor;
    final MergeTask task;

    MergeResultCollector(MergeTask task, MultiMap refs, JobOptions monitor) {
        this.task = task;
        this.refs = refs;
        this.monitor = monitor;
    }

    public void accept(FileChangeRecord entry) {
        try {
            // The record is stored before the cancellation check, so the record that triggers the
            // abort is still kept.
            refs.put(entry.getRefName(), entry);
            if (monitor.isCancelled()) {
                throw new OperationCancelledException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to the inferred type parameter lets any Throwable, checked ones included,
     * pass through unchanged from accept, which declares nothing.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
